import java.util.Vector;

/**
 * SymbolEvaluator holds the current values of a list of symbols and, when a
 * previous evaluator is given, computes the change of a value relative to it.
 */

public class SymbolEvaluator {

    private Vector values;
    private Vector symbols;
    private SymbolEvaluator prevSymEval;

    public SymbolEvaluator(Vector symbols){
    	this(symbols, null);
    }

    public SymbolEvaluator(Vector symbols, SymbolEvaluator prevSymEval){
    	this.prevSymEval = prevSymEval;
    	// Cuts the older link so only one step of history is kept; the previous evaluator can no
    	// longer answer delta queries.
    	if(prevSymEval != null)
    	    prevSymEval.prevSymEval = null;
    	this.values = new Vector();
    	// Values start at zero, one per symbol, at the same index.
    	for( int i=0; i < symbols.size(); i++)
    	    values.addElement( new Long(0));
    	this.symbols = symbols;
    }
    
    /**
     * Returns the value of the symbol.
     */
    public long valueOf(int index, boolean delta){
        // Delta needs a previous evaluator, or this throws NullPointerException; a value of 10
        // against a previous 7 gives 3.
        if (delta) {
            return (((Long)values.elementAt(index)).longValue() -
                    this.prevSymEval.valueOf(index, false));
        } else {
            return ((Long)values.elementAt(index)).longValue();
        }
    }

    public void setValueOf(int index, long value){
    	values.setElementAt(new Long(value), index);
    }

    public String symbolString(){
        String result = "";
        for( int i = 0; i < symbols.size(); i++){
            result = result + " " +
		symbols.elementAt(i) + " {" + values.elementAt(i) +"}"; 
        }
        return result;
    }
}
