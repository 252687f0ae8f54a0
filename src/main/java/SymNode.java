/**
 * SymNode is the parse tree node for a symbol, evaluated through a SymbolEvaluator.
 *
 */
public class SymNode extends ParseNode { 

    public SymNode(String symbol, int varBindIndex){
        this(symbol, false, varBindIndex);
    }

    public SymNode(String symbol, boolean delta, int varBindIndex){
        this.symbol = symbol;
        this.delta  = delta;
        this.varBindIndex = varBindIndex;
    }

    /**
     *  returns the value of the expression.
     */
    public long value(SymbolEvaluator evaluator) {
        return evaluator.valueOf(varBindIndex, delta);
    }

    boolean delta = false;
    String symbol;
    int varBindIndex;
}
