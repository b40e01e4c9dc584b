/*
 * Converts an infix expression string into reverse Polish order with the shunting-yard method over
 * exp4j tokens. Numbers and variables go straight to the output, while operators, functions and
 * open parentheses wait on a stack. Closing parentheses and separators pop the stack back to the
 * nearest open parenthesis, and whatever is left is emitted at the end. A parenthesis still left
 * on the stack at that point is reported as mismatched.
 */
package unnamed;

import net.objecthunter.exp4j.function.Function;
import net.objecthunter.exp4j.operator.Operator;
import net.objecthunter.exp4j.tokenizer.OperatorToken;
import net.objecthunter.exp4j.tokenizer.Token;
import net.objecthunter.exp4j.tokenizer.Tokenizer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class ShuntingYard {
    public static Token[] toRpn(final String s, Map<String, Function> functions,Map<String, Operator> operators, Set<String> variables) {
        final Stack<Token> stack = new Stack();
        List<Token> output = new ArrayList();
        final Tokenizer tokenizer = new Tokenizer(s, functions,operators,variables);
        while (tokenizer.hasNext()) {
            Token token = tokenizer.nextToken();
            Token token2 = token;
            switch (token2.getType()) {
                case 1:
                case 6:
                    output.add(token2);
                    break;
                case 7:
                    // A comma pops operators back to the enclosing open parenthesis but leaves
                    // that parenthesis on the stack for the remaining arguments. With no open
                    // parenthesis left, the comma is outside any call.
                    while (!stack.empty() && stack.peek().getType() != 4) {
                        output.add(stack.pop());
                    }
                    if (!stack.empty() && stack.peek().getType() == 4) {
                        break;
                    }
                    throw new IllegalArgumentException("Misplaced function separator ',' or mismatched parentheses");
                case 2:
                    while (!stack.empty() && stack.peek().getType() == 2) {
                        final Operator tokenLeft = ((OperatorToken) token2).getOperator();
                        final Operator tokenRight = ((OperatorToken) stack.peek()).getOperator();
                        // Popping stops when a unary operator meets a binary one, or when the
                        // stack top binds more loosely, or equally for a right-associative
                        // operator. For example, 2^3^2 with a right-associative ^ gives 2 3 2 ^ ^.
                        if (tokenLeft.getNumOperands() == 1 && tokenRight.getNumOperands() == 2 || !(tokenLeft.isLeftAssociative() && tokenLeft.getPrecedence() <= tokenRight.getPrecedence() || tokenLeft.getPrecedence() < tokenRight.getPrecedence())) {
                            break;
                        }
                        output.add(stack.pop());
                    }
                    stack.push(token2);
                    break;
                case 3:
                    stack.add(token2);
                    break;
                case 4:
                    stack.push(token2);
                    break;
                case 5:
                    // If no open parenthesis is below, peek on the emptied stack throws
                    // EmptyStackException rather than the mismatch message.
                    while (stack.peek().getType() != 4) {
                        output.add(stack.pop());
                    }
                    stack.pop();
                    // A function directly under the popped parenthesis is emitted after its
                    // arguments, so sin(x) becomes x sin.
                    if (!stack.isEmpty() && stack.peek().getType() == 3) {
                        output.add(stack.pop());
                        break;
                    }
                    break;
                default:
                    throw new IllegalArgumentException("Unknown Token type encountered. This should not happen");
            }
        }
        while (!stack.empty()) {
            final Token pop = stack.pop();
            if (pop.getType() == 5 || pop.getType() == 4) {
                throw new IllegalArgumentException("Mismatched parentheses detected. Please check the expression");
            }
            output.add(pop);
        }
        return  output.toArray(new Token[output.size()]);
    }
}
