package com.fr.data.impl.storeproc;

import com.fr.data.impl.EmbeddedTableData;

/**
 * 存储过程返回的一个结果集
 */
public class ProcedureDataModel extends EmbeddedTableData {
}
