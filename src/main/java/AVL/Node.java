package AVL;

/**
 * A generic binary search tree (BST) node.
 * A node contains a key and a piece of data.
 * Nodes are stored in the AVL tree. Each node has references to its parent and its children: left and right,
 * along with its balance factor.
 *
 * @param <Key>  the key datatype.
 * @param <Data> in-built flexible datatype
 */
public class Node<Key, Data> {

    public Data data;
    public Key key;
    public Node<Key, Data> parent;
    /**
     * Height of the right subtree minus height of the left. Outside a rebalance it stays within -1
     * to 1.
     */
    public int bf;
    public Node<Key, Data> left;
    public Node<Key, Data> right;

	/**
     * for node construction, takes two inputs, the appropriate key and data type
     * @param key
     * @param data
     */
    public Node(Key key, Data data) {
        this.data = data;
        this.key = key;
        this.parent = null;
        this.left = null;
        this.right = null;
        this.bf = 0;
    }

    /**
     * Returns the key, data and balance factor in the form of a String
     *
     * @return A String that represents this node.
     */
    @Override
    public String toString() {
        if (this == null) {
            return "x";
        } else {
            // Prints as "key,data(bf)". The print helpers use this text's length for the indent
            // width.
            return key + "," + data + "(" +bf+")";
        }
    }
}
