/*
 * Data set contract: it reports the parameters it needs from a Calculator, builds an
 * EmbeddedTableData of its rows, and must offer a public clone.
 */
package com.fr.base;

import com.fr.data.impl.EmbeddedTableData;
import com.fr.general.data.TableDataException;
import com.fr.script.Calculator;
import com.fr.stable.ParameterProvider;

/**
 * 数据集
 */
public interface TableData extends Cloneable {

	/**
	 * 数据集用到的参数, 值从计算器中取; 可为null
	 */
	ParameterProvider[] getParameters(Calculator calculator);

	/**
	 * 取出至多rowCount行, rowCount不大于0时取全部
	 */
	EmbeddedTableData createDataModel(Calculator calculator, int rowCount) throws TableDataException;

	Object clone() throws CloneNotSupportedException;
}
