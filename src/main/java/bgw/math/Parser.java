/*
 * Evaluates a math expression in three stages: define prepares the text with ParserPreparer, parse
 * splits it into tokens and reorders them into postfix with an operator stack, and evaluate runs
 * the postfix with a value stack, reading variables from the shared ParserMemory at that moment.
 * Calls go setVariable or defineVariable, then define, then parse, then evaluate; values can be
 * changed with setVariable between evaluations without parsing again. Failures are recorded in
 * hasError and error rather than thrown; once the flag is set, parse and evaluate do nothing and
 * only a successful define clears it.
 */
package bgw.math;

import bgw.math.parser.ParserException;
import bgw.math.parser.ParserMemory;
import bgw.math.parser.ParserPreparer;
import bgw.math.parser.ParserToken;
import bgw.math.parser.ParserTokenBinary;
import bgw.math.parser.ParserTokenNumeric;
import bgw.math.parser.ParserTokenOperator;
import bgw.math.parser.ParserTokenUnitary;
import bgw.math.parser.ParserTokenVariable;

import java.util.EmptyStackException;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

public class Parser {

	private ParserMemory memory;
	private Vector postfixExpression;
	private String error;
	private String expression;
	private boolean variableDefined;
	private boolean expressionDefined;
	private boolean hasError;
	
	public Parser() {
		this.memory = new ParserMemory();
		this.postfixExpression = null;
		error = "no error";
		expression = null;
		variableDefined = false;
		expressionDefined = false;
		hasError = false;
		error = "no error";
		postfixExpression = null;
	}
	
	public Parser(int dummy) {
		this();
	}
	
	public boolean hasError() {
		return hasError;
	}
	
	public String getErrorString() {
		return error;
	}

	public void defineVariable(int index, String name) {
		setVariable(name, 0D);
	}

	public void defineVariable(String name) {
		setVariable(name, 0D);
	}
	
	public void setVariable(String name, double value) {
		memory.setVariable(name, value);
		variableDefined = true;
	}
	
	public String getMemory() {
		return memory.toString();
	}
	
	public String getDefinedFunctions() {
		StringBuffer functions = new StringBuffer();
		// Lists ParserTokenUnitary.OPERATORS from index 2 on, comma-separated, with a line break
		// after each entry whose index is a multiple of 7; the last entry is appended after the
		// loop without a trailing comma.
		for (int i=2;i<ParserTokenUnitary.OPERATORS.length-1;i++) {
			functions.append(ParserTokenUnitary.OPERATORS[i]+", ");
			if (i%7 == 0)
				functions.append("\n");
		}
		functions.append(ParserTokenUnitary.OPERATORS[ParserTokenUnitary.OPERATORS.length-1]);
		return functions.toString();
	}

	public void define(String _expression) {
		try {
			expression = ParserPreparer.parse(_expression);
			expressionDefined = true;
			hasError = false;
			error = "no error";
		}
		catch (ParserException te) {
			error = te.getMessage();
			hasError = true;
		}
	}
		
	public void parse() {

		// A variable must be defined first, since tokenize accepts a name only when memory already
		// knows it.
		if (variableDefined && !hasError) {
			if (expressionDefined) {
				try {
					postfixExpression = toPostfix(tokenize(expression, memory));
				}
				catch (ParserException te) {
					error = te.getMessage();
					hasError = true;
					// Clearing expressionDefined makes a failed expression count as undefined
					// until define succeeds again.
					expressionDefined = false;
				}
			}
			else {
				error = "no expression defined";
				hasError = true;
			}
		}
		else if (!hasError) {
			error = "no variable(s) defined";
			hasError = true;
		}
	}
		
	public double evaluate() {
		if (!hasError) {
			try {
				return evaluatePostfix(postfixExpression, memory).getNumber();
			}
			catch (ParserException te) {
				error = te.getMessage();
				hasError = true;
				return 0D;
			}
		}
		return 0D;
	}

	private Vector toPostfix(Vector infix) throws ParserException {
	
		Stack stack = new Stack();
		Vector postfix = new Vector();
	
		try {
			while (!infix.isEmpty()) {
			
				ParserToken token = (ParserToken)infix.firstElement();
				// The infix vector is consumed from the front, so it is empty once the conversion
				// finishes.
				infix.removeElementAt(0);
			
				if (token.isNumber()) {
					// if it's a number, add it to the outgoing list
					postfix.addElement(token);
				}
				else if (token.isVariable()) {
					postfix.addElement(token);				
				}
				else if (token.isOpenParen()) {
					// if it's an '(' add it to the stack
					stack.push(token);
				}
				else if (token.isCloseParen()) {
					// if it's an ')' move everything onto the outgoing
					// list until the '(' is matched.  Then throw away
					// both parentheses.
					while (!stack.isEmpty() && !((ParserToken)stack.peek()).isOpenParen())
						postfix.addElement(stack.pop());
					// With no matching '(' the loop empties the stack and this pop throws
					// EmptyStackException, reported below as an unmatched parenthesis.
					stack.pop();
				}
				else if (stack.isEmpty()) {
					stack.push(token);
				}
				else if (((ParserTokenOperator)stack.peek()).getPrecedence() < ((ParserTokenOperator)token).getPrecedence()) {
					stack.push(token);
				}
				else {
					// move operators of equal or higher precedence from
					// the stack to the outgoing list, then add the token
					// to the stack.
					while (!stack.isEmpty() && ((ParserTokenOperator)stack.peek()).getPrecedence() >= ((ParserTokenOperator)token).getPrecedence())
						postfix.addElement(stack.pop());
					stack.push(token);
				}
			}
			while (!stack.isEmpty()) {
				ParserToken op = (ParserToken)stack.pop();
				if (op.isOpenParen())
					throw new ParserException("unmatched parenthesis");
				else
					postfix.addElement(op);
			}
			return postfix;
		}
		
		catch (EmptyStackException se) {
			throw new ParserException("unmatched parenthesis");
		}
	
	}

	private double evaluateToken(Object token, ParserMemory memory) throws ParserException {
		if (token instanceof ParserTokenNumeric) {
			return ((ParserTokenNumeric)token).getNumber();
		}
		else if (token instanceof ParserTokenVariable) {
			return ((ParserTokenVariable)token).getValue(memory);
		}
		else {
			throw new ParserException("neither variable nor number");
		}
	}
		
	private ParserTokenNumeric evaluatePostfix(Vector postfix, ParserMemory memory) throws ParserException {
	
		Stack numbers = new Stack();
	
		try {
			for (int i=0;i<postfix.size();i++) {
				Object token = postfix.elementAt(i);
				if (token instanceof ParserTokenBinary) {
					// num1 is popped first, so it is the right operand and num2 the left: for a b
					// -, evaluate receives (b, a).
					double num1 = evaluateToken(numbers.pop(), memory);
					double num2 = evaluateToken(numbers.pop(), memory);
					numbers.push(((ParserTokenBinary)token).evaluate(num1, num2));
				}
				else if (token instanceof ParserTokenUnitary) {
					double num1 = evaluateToken(numbers.pop(), memory);
					numbers.push(((ParserTokenUnitary)token).evaluate(num1));
				}
				else if (token instanceof ParserTokenVariable) {
					// Variables are turned into numbers when pushed, using their current values in
					// memory.
					double num1 = ((ParserTokenVariable)token).getValue(memory);
					numbers.push(new ParserTokenNumeric(num1));
				}
				else
					numbers.push(token);
			}
			
			ParserTokenNumeric answer = (ParserTokenNumeric)numbers.pop();
			
			// A valid expression leaves exactly one value; leftovers, as from two operands with no
			// operator, make it invalid.
			if (numbers.isEmpty())
				return answer;
			else
				throw new ParserException("invalid expression");
			
		}
		
		catch (EmptyStackException se) {
			throw new ParserException("invalid expression");
		}
	}

	private Vector tokenize(String input, ParserMemory memory) throws ParserException {
		Vector Q = new Vector();
		String token = "";
		String prev = "";
	
		// The third argument true returns each delimiter character from
		// ParserTokenBinary.OPERATORS as a token of its own instead of dropping it.
		StringTokenizer tokenList = new StringTokenizer(input, ParserTokenBinary.OPERATORS, true);
	
		while (tokenList.hasMoreTokens()) {
		
			token = tokenList.nextToken().trim();
			if (token.equals(""))
				continue;
			
			// Checks run in order: numbers; then a '-' at the start, after '(' or after an entry
			// of TEST_OPS, which becomes a unary minus; then binary operators, named unary
			// operators and known variables; anything else is an error. TEST_OPS is searched with
			// indexOf, so prev matches when it is any substring of it.
			if (ParserTokenNumeric.isNumber(token)) 
				Q.addElement(new ParserTokenNumeric(token));
			else if (token.equals("-") && (prev.equals("") || prev.equals("(") || ParserTokenOperator.TEST_OPS.indexOf(prev) >= 0))
				Q.addElement(new ParserTokenUnitary(token));
			else if (ParserTokenBinary.isOperator(token))
				Q.addElement(new ParserTokenBinary(token));
			else if (ParserTokenUnitary.isOperator(token))
				Q.addElement(new ParserTokenUnitary(token));
			else if (memory.isVariable(token))
				Q.addElement(new ParserTokenVariable(token));
			else
				throw new ParserException("invalid operator: "+token);
			// prev is updated only for non-blank tokens, so spaces between an operator and '-' do
			// not stop the unary check.
			prev = token;
		}
	
		return Q;
	}

}
