package SolbeNo;

/**
 * Represents a polynomial with integer coefficients.
 */
public class Polynomial
{
    
    private final int[] coefficients;
    private int degree;

    /**
     * Creates the polynomial coefficient * x^degree.
     * @param coefficient Factor of the highest power.
     * @param degree Highest power.
     */
    public Polynomial(int coefficient, int degree)
    {
        // degree must be zero or more, since the array holds degree + 1 coefficients. A zero
        // coefficient leaves the degree at 0.
        coefficients = new int[degree + 1];
        coefficients[degree] = coefficient;

        // Determine the degree.
        updateDegree();
    }

    /**
     * Subtracts the operand from this polynomial.
     * @param p Subtrahend.
     * @return Difference.
     */
    public Polynomial subtract(Polynomial p)
    {
        return addOrSubtract(p, false);
    }

    /**
     * Evaluates the polynomial for the given argument.
     * @param x Substitution argument.
     * @return Value.
     */
    public double evaluate(double x)
    {
        double sum = 0;

        // Uses Horner's scheme. For 2x^2 + 3x + 1 at x = 2: ((2)*2 + 3)*2 + 1 = 15.
        for (int i = degree; i >= 0; i--)
        {
            sum *= x;
            sum += coefficients[i];
        }
        
        return sum;
    }

    @Override
    public boolean equals(Object p)
    {
        // Only the coefficients up to the degree count, so x^2 - x^2 (length 3) equals
        // new Polynomial(0, 0) (length 1).
        boolean equal = p instanceof Polynomial &&
            degree == ((Polynomial)p).degree;
        if (equal)
        {
            // Compare the coefficients.
            for (int c = 0; c <= degree; c++)
            {
                if (coefficients[c] != ((Polynomial)p).coefficients[c])
                {
                    return false;
                }
            }
        }

        return equal;
    }

    @Override
    public String toString()
    {
        if (degree == -1)
        {
            return "0";
        }

        if (degree == 0)
        {
            return coefficients[0] + "";
        }

        if (degree == 1)
        {
            // The constant is signed and skipped when zero, as in higher degrees.
            String constant = coefficients[0] > 0 ? " + " + coefficients[0] : coefficients[0] < 0 ? " - " + -coefficients[0] : "";
            return coefficients[1] + "x" + constant;
        }

        StringBuilder ss = new StringBuilder(coefficients[degree] + "x^" + degree);
        for (int i = degree - 1; i >= 0; i--)
        {
            // Zero terms are skipped and negative ones are printed with a minus sign. For example,
            // 3x^2 - 2 prints as "3x^2 - 2".
            if (coefficients[i] == 0)
            {
                continue;
            }

            if (coefficients[i] > 0)
            {
                ss.append(" + ").append(coefficients[i]);
            }
            else if (coefficients[i] < 0)
            {
                ss.append(" - ").append(-coefficients[i]);
            }
            
            if (i == 1)
            {
                ss.append("x");
            }
            else if (i > 1)
            {
                ss.append("x^").append(i);
            }
        }

        return ss.toString();
    }

    @Override
    public int hashCode()
    {
        // Like equals, only the coefficients up to the degree count.
        int hash = degree;
        for (int c = 0; c <= degree; c++)
        {
            hash = 31 * hash + coefficients[c];
        }
        return hash;
    }

    private void updateDegree()
    {
        // All-zero coefficients give degree 0, not -1.
        degree = 0;
        for (int i = coefficients.length - 1; i >= 0; i--)
        {
            if (coefficients[i] != 0)
            {
                degree = i;
                break;
            }
        }
    }

    private Polynomial addOrSubtract(Polynomial p, boolean add)
    {
        // The result is sized to the larger degree. For example, (x^2 + 1) - x^2 gives
        // coefficients [1, 0, 0] and degree 0.
        int maxDegree = Math.max(degree, p.degree);

        Polynomial sum = new Polynomial(0, maxDegree);
        for (int i = 0; i <= maxDegree; i++)
        {
            if (i <= degree)
            {
                sum.coefficients[i] += coefficients[i];
            }
            
            if (i <= p.degree)
            {
                if (add)
                {
                    sum.coefficients[i] += p.coefficients[i];
                }
                else
                {
                    // int arithmetic wraps on overflow.
                    sum.coefficients[i] -= p.coefficients[i];
                }
            }
        }

        sum.updateDegree();

        return sum;
    }
}
