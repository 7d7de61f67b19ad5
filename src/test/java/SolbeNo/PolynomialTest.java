/*
 * Checks Polynomial subtraction, Horner evaluation, printing and equality. Test values are built
 * with of, which takes coefficients from the lowest degree up.
 */
package SolbeNo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class PolynomialTest {
	private static Polynomial of(int... coefficients) {
		Polynomial result = new Polynomial(0, 0);
		for (int i = 0; i < coefficients.length; i++) {
			// Builds the sum by subtracting negated terms from zero, so of(1, 1, 3) is 3x^2 + x +
			// 1.
			result = result.subtract(new Polynomial(-coefficients[i], i));
		}
		return result;
	}

	@Test
	void subtractsTermByTerm() {
		// (3x^2 + x + 1) - (x^2 + 4x - 4) gives 2x^2 - 3x + 5; equal terms cancel to "0".
		assertEquals("2x^2 - 3x + 5", of(1, 1, 3).subtract(of(-4, 4, 1)).toString());
		assertEquals("0", new Polynomial(7, 3).subtract(new Polynomial(7, 3)).toString());
	}

	@Test
	void evaluatesWithHornersScheme() {
		// of(1, 3, 2) is 2x^2 + 3x + 1, and at 2 that is 8 + 6 + 1 = 15.
		assertEquals(15.0, of(1, 3, 2).evaluate(2));
	}

	@Test
	void printsEachForm() {
		assertEquals("-4", new Polynomial(-4, 0).toString());
		assertEquals("3x", new Polynomial(3, 1).toString());
		// The zero x^3 term is left out, while a coefficient of 1 is still printed, as in "1x".
		assertEquals("3x^4 - 2x^2 + 1x - 1", of(-1, 1, -2, 0, 3).toString());
	}

	@Test
	void equalsComparesDegreeAndCoefficientsUpToIt() {
		Polynomial x2 = new Polynomial(1, 2);
		// (x^2 + 1) - x^2 leaves the constant 1, which must equal a degree-0 polynomial and hash
		// the same.
		assertEquals(new Polynomial(1, 0), of(1, 0, 1).subtract(x2));
		assertEquals(new Polynomial(1, 0).hashCode(), of(1, 0, 1).subtract(x2).hashCode());
		assertEquals(new Polynomial(0, 0), x2.subtract(x2));
		assertNotEquals(new Polynomial(2, 0), of(1, 0, 1).subtract(x2));
		assertNotEquals(new Polynomial(1, 1), new Polynomial(1, 2));
		assertNotEquals(x2, "x^2");
	}
}
