/**
 * Adds both children's values using the same symbol evaluator; long overflow wraps silently.
 */
public class PlusNode extends ParseNode {
   ParseNode node1, node2;

   public PlusNode (ParseNode n1, ParseNode n2) {
      node1 = n1;
      node2 = n2;
   }

   public long value(SymbolEvaluator symbols) {
      return (node1.value(symbols) + node2.value(symbols));
   }
}
