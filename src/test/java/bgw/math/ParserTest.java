/*
 * Exercises Parser through setVariable, define, parse and evaluate. The tests check precedence and
 * associativity, if expressions, built-in functions, error messages and the ParserPreparer
 * operator encoding.
 */
package bgw.math;

import static org.junit.Assert.*;

import org.junit.Test;

import bgw.math.parser.ParserException;
import bgw.math.parser.ParserPreparer;

public class ParserTest
{
	/**
	 * The variable must be set before parse, since parsing with no variables is an error. The
	 * error check follows evaluate, so a failure shows the message.
	 */
	private static double eval(String expression, double x)
	{
		Parser p = new Parser();
		p.setVariable("x", x);
		p.define(expression);
		p.parse();
		double result = p.evaluate();
		assertFalse(expression + ": " + p.getErrorString(), p.hasError());
		return result;
	}

	@Test public void arithmeticWithVariablesAndConstants()
	{
		// With x=4: 2*4 + 3*3 - 8%3 = 8 + 9 - 2 = 15.
		assertEquals(15, eval("2*x+3*(x-1)-8%3", 4), 1e-12);
		assertEquals(2.5, eval("x/2", 5), 1e-12);
		assertEquals(Math.PI * Math.E, eval("Pi*e", 0), 1e-12);
		assertEquals(1, eval("8-3-4", 0), 1e-12);
		// Powers group from the left: ((2^3)^0.5)^2 = 8, while grouping from the right would give
		// about 2.49.
		assertEquals(8, eval("2^3^0.5^2", 0), 1e-9);
	}

	@Test public void precedenceOfComparisonsAndLogic()
	{
		assertEquals(0, eval("x<1+2", 5), 0);
		assertEquals(1, eval("x>1+2", 5), 0);
		assertEquals(0, eval("x>1 and x<3", 5), 0);
		assertEquals(1, eval("x>1 and x<6", 5), 0);
		assertEquals(1, eval("x<1 or x>=2*2", 5), 0);
		assertEquals(1, eval("x*2 != 3+1", 5), 0);
		assertEquals(1, eval("x = 5", 5), 0);
		// Unary minus binds looser than ^, so -2^2 is -(2^2).
		assertEquals(-4, eval("-2^2", 0), 0);
		assertEquals(1, eval("-x<2", 5), 0);
		assertEquals(0.25, eval("sin(x)^2", Math.PI / 6), 1e-12);

		Parser p = new Parser();
		p.setVariable("score", 3);
		p.define("score>1 and(score<4)or score=0");
		p.parse();
		assertEquals(p.getErrorString(), 1, p.evaluate(), 0);
	}

	@Test public void ifWithEitherSeparator()
	{
		assertEquals(3, eval("if(x<1,3,4)", 0), 0);
		assertEquals(4, eval("if(x<1,3,4)", 2), 0);
		assertEquals(3, eval("if(x<=1;3;4)", 1), 0);
		assertEquals(14, eval("10+if(x>0, if(x>1;4;2), 0)", 2), 0);
	}

	@Test public void functions()
	{
		assertEquals(2, eval("sqrt(abs(x))", -4), 1e-12);
		assertEquals(2, eval("log(100)", 0), 1e-12);
		assertEquals(24, eval("fact(x)", 4), 0);
		assertEquals(180, eval("degrees(Pi)", 0), 1e-9);
		assertEquals(3, eval("round(ln(exp(x)))", 3), 0);
		assertTrue(new Parser().getDefinedFunctions().startsWith("sin, cos, tan"));
	}

	@Test public void errorsAreReported()
	{
		Parser p = new Parser();
		p.define("x+1");
		p.parse();
		assertTrue(p.hasError());
		assertEquals("no variable(s) defined", p.getErrorString());

		p = new Parser();
		p.setVariable("x", 1);
		p.define("(x+1");
		p.parse();
		assertEquals("unmatched parenthesis", p.getErrorString());
		// After a parse error evaluate returns 0 and the error stays set.
		assertEquals(0, p.evaluate(), 0);
		assertTrue(p.hasError());

		p = new Parser();
		p.setVariable("x", 1);
		p.define("x+y");
		p.parse();
		assertEquals("invalid operator: y", p.getErrorString());

		// A valid define and parse on the same parser clears the earlier error.
		p.define("x+1");
		p.parse();
		assertFalse(p.hasError());
		assertEquals(2, p.evaluate(), 0);

		p.define("if(x,1)");
		// The if check fails inside define itself, with no parse call.
		assertEquals("Invalid if statement: must contain three parts", p.getErrorString());
	}

	@Test public void preparerRoundTrip() throws ParserException
	{
		// Spaces are dropped and each two-character or word operator becomes one symbol. decode
		// restores the operators but not the spaces.
		assertEquals("a@b$c#d&e|f", ParserPreparer.parse("a <= b >= c != d and e or f"));
		assertEquals("a<=b>=c!=dandeorf", ParserPreparer.decode(ParserPreparer.parse("a <= b >= c != d and e or f")));
	}
}
