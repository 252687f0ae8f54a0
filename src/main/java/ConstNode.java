/**
 * Leaf node whose value is its stored constant, ignoring the symbol evaluator.
 */
public class ConstNode extends ParseNode {
   long numValue;

   public ConstNode (long v) { numValue = v; }
   public long value(SymbolEvaluator symbols) { return numValue; }

}
