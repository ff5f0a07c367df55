/*
 * Evaluates arithmetic formulas by recursive descent: expression handles + and -, term handles *
 * and /, and factor handles unary minus, parentheses, numeric literals and names, each name
 * resolved through the namespace stack. Parsing state lives in formula and pos, so evalValue is
 * synchronized and resets both on each call.
 */
package com.fr.script;

import com.fr.stable.UtilEvalError;

import java.util.ArrayList;
import java.util.List;

/**
 * 计算器: 一叠名字空间, 后压入的先解析; 能计算数字与名字的四则运算公式
 */
public class Calculator {
	private final List<NameSpace> nameSpaces = new ArrayList<NameSpace>();
	private String formula;
	private int pos;

	public static Calculator createCalculator() {
		return new Calculator();
	}

	public void pushNameSpace(NameSpace nameSpace) {
		// Inserting at the front makes later pushes shadow earlier ones in resolveVariable.
		nameSpaces.add(0, nameSpace);
	}

	public boolean removeNameSpace(NameSpace nameSpace) {
		return nameSpaces.remove(nameSpace);
	}

	/**
	 * 从最后压入的名字空间开始解析, 都解析不了时为null
	 */
	public Object resolveVariable(String name) {
		for (NameSpace nameSpace : nameSpaces) {
			Object value = nameSpace.getVariable(name);
			if (value != null) {
				return value;
			}
		}
		return null;
	}

	/**
	 * 计算公式, 开头的=可有可无. 只有一个名字时返回它的值, 否则按四则运算得到Double
	 */
	public synchronized Object evalValue(String formula) throws UtilEvalError {
		// Only a leading = after trimming is stripped; without one the untrimmed text is parsed,
		// and blanks are skipped anyway by peek and skipBlank.
		this.formula = formula.trim().startsWith("=") ? formula.trim().substring(1) : formula;
		this.pos = 0;
		Object value = expression();
		skipBlank();
		// Text left over after a full expression is an error; e.g. "1 2" stops at the 2.
		if (pos < this.formula.length()) {
			throw new UtilEvalError("Unexpected '" + this.formula.charAt(pos) + "' in " + formula);
		}
		return value;
	}

	private Object expression() throws UtilEvalError {
		Object value = term();
		while (peek('+') || peek('-')) {
			char op = formula.charAt(pos++);
			double right = number(term());
			// Once any operator applies the result becomes a Double; a lone name or literal passes
			// through unchanged, so "=A" returns A's resolved value as it is.
			value = op == '+' ? number(value) + right : number(value) - right;
		}
		return value;
	}

	private Object term() throws UtilEvalError {
		Object value = factor();
		while (peek('*') || peek('/')) {
			char op = formula.charAt(pos++);
			double right = number(factor());
			value = op == '*' ? number(value) * right : number(value) / right;
		}
		return value;
	}

	private Object factor() throws UtilEvalError {
		if (peek('-')) {
			pos++;
			return -number(factor());
		}
		if (peek('(')) {
			pos++;
			Object value = expression();
			if (!peek(')')) {
				throw new UtilEvalError("Missing ')' in " + formula);
			}
			pos++;
			return value;
		}
		int start = pos;
		if (pos < formula.length() && (Character.isDigit(formula.charAt(pos)) || formula.charAt(pos) == '.')) {
			while (pos < formula.length() && (Character.isDigit(formula.charAt(pos)) || formula.charAt(pos) == '.')) {
				pos++;
			}
			return Double.valueOf(formula.substring(start, pos));
		}
		while (pos < formula.length() && (Character.isLetterOrDigit(formula.charAt(pos)) || formula.charAt(pos) == '_' || formula.charAt(pos) == '$')) {
			pos++;
		}
		if (start == pos) {
			throw new UtilEvalError("Cannot evaluate " + formula);
		}
		String name = formula.substring(start, pos);
		// A leading $ is dropped before lookup, so $x and x resolve the same name.
		Object value = resolveVariable(name.startsWith("$") ? name.substring(1) : name);
		if (value == null) {
			throw new UtilEvalError("Unknown name " + name);
		}
		return value;
	}

	private boolean peek(char c) {
		skipBlank();
		return pos < formula.length() && formula.charAt(pos) == c;
	}

	private void skipBlank() {
		while (pos < formula.length() && Character.isWhitespace(formula.charAt(pos))) {
			pos++;
		}
	}

	/**
	 * Non-numbers are parsed from their string form, so a name bound to "3" works in arithmetic
	 * while "abc" raises UtilEvalError.
	 */
	private static double number(Object value) throws UtilEvalError {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		try {
			return Double.parseDouble(String.valueOf(value));
		} catch (NumberFormatException e) {
			throw new UtilEvalError(value + " is not a number");
		}
	}
}
