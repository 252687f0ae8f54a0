/*
 * Checks that ExpressionParser parses expressions, lists their symbols and evaluates its parse
 * tree. The evaluate helper fills a previous SymbolEvaluator and a current one linked to it, so
 * DELTA can subtract the previous value from the current one.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class ExpressionParserTest {

    /**
     * Both arrays are indexed in the order of parser.symbols(); a missing entry is simply never
     * set.
     */
    private static long evaluate(ExpressionParser parser, long[] previous, long[] current) {
	SymbolEvaluator prev = new SymbolEvaluator(parser.symbols());
	for (int i = 0; i < previous.length; i++)
	    prev.setValueOf(i, previous[i]);
	SymbolEvaluator now = new SymbolEvaluator(parser.symbols(), prev);
	for (int i = 0; i < current.length; i++)
	    now.setValueOf(i, current[i]);
	return parser.parseTree().value(now);
    }

    @Test
    void evaluatesPrecedenceParenthesesConstantsAndSymbols() {
	ExpressionParser parser = new ExpressionParser("( ifInOctets + 2 ) * 3 - ifSpeed / 4");
	assertTrue(parser.parse());
	assertEquals(new Vector(Arrays.asList("ifInOctets", "ifSpeed")), parser.symbols());
	// (10 + 2) * 3 - 100 / 4 = 36 - 25 = 11, which only comes out if * and / bind tighter than +
	// and -.
	assertEquals((10 + 2) * 3 - 100 / 4, evaluate(parser, new long[2], new long[] {10, 100}));
    }

    @Test
    void chainedOperatorsGroupFromTheLeft() {
	ExpressionParser parser = new ExpressionParser("10 - 4 - 3");
	assertTrue(parser.parse());
	// Grouping from the left gives (10 - 4) - 3 = 3; grouping from the right would give 9.
	// Likewise (100 / 10) / 5 = 2, not 50.
	assertEquals(3, evaluate(parser, new long[0], new long[0]));
	parser = new ExpressionParser("100 / 10 / 5");
	assertTrue(parser.parse());
	assertEquals(2, evaluate(parser, new long[0], new long[0]));
    }

    @Test
    void deltaOfQualifiedNameIsTakenAgainstThePreviousEvaluator() {
	ExpressionParser parser = new ExpressionParser("( DELTA ( ifInOctets ) * 100 ) / DELTA ( sysUpTime.0 )");
	assertTrue(parser.parse());
	// A dotted name such as sysUpTime.0 is kept whole as one symbol.
	assertEquals(new Vector(Arrays.asList("ifInOctets", "sysUpTime.0")), parser.symbols());
	// (101000 - 1000) * 100 / (500 - 300) = 10000000 / 200 = 50000.
	assertEquals(50000, evaluate(parser, new long[] {1000, 300}, new long[] {101000, 500}));
    }

    @Test
    void divisionByZeroGivesZero() {
	ExpressionParser parser = new ExpressionParser("ifInOctets / DELTA ( sysUpTime.0 )");
	assertTrue(parser.parse());
	// The sysUpTime delta is 400 - 400 = 0, and the division is expected to yield 0 instead of
	// throwing.
	assertEquals(0, evaluate(parser, new long[] {0, 400}, new long[] {7, 400}));
    }

    @Test
    void refusesMalformedExpressions() {
	// The cases cover a missing operand, an unclosed parenthesis, DELTA without parentheses, DELTA
	// of a constant, two names with no operator, a leading operator, and an empty string.
	String[] malformed = { "ifInOctets +", "( ifInOctets", "DELTA ifInOctets",
			       "DELTA ( 5 )", "ifInOctets ifOutOctets", "* 3", "" };
	for (int i = 0; i < malformed.length; i++)
	    assertFalse(new ExpressionParser(malformed[i]).parse(), malformed[i]);
    }
}
