package AVL;

import java.util.Comparator;
import java.util.NoSuchElementException;

/**
 * Establish the AVL tree constructor. Specifically assigns the comparator used to
 * order the keys and initialises an empty tree with a size of zero.
 * Keys may be of any datatype, as long as the supplied comparator can order them.
 *
 * @param <Key>  specified object key datatype, ordered by the tree's comparator.
 * @param <Data> generic object data datatype.
 */

public class AVLTree<Key, Data> {
    /**
     * Null when the tree is empty; the rotations and deletion replace it whenever the top node
     * changes.
     */
    protected Node<Key, Data> root;
    protected int size;
    /**
     * Sets the key order; equal keys compare to 0, and insert places them in the left subtree.
     */
    protected Comparator<Key> c;

    /**
     * Tree constructor
     */
    public AVLTree(Comparator<Key> c) {
        this.c = c;
        this.root = null;
        this.size = 0;
    }

    public int size() {
        return size;
    }

    ///////////////////// SEARCH ///////////////////////

    /**
     * Search function initialisation.
     *
     * @param key the key to search for.
     * @return the search result.
     */
    public Data search(Key key) {
        // The two-argument search throws NoSuchElementException for a missing key, so this never
        // dereferences null.
        return search(root, key).data;
    }

    /**
     * BST iterative search method which traverses through the AVLTree to
     * find where the passed key object resides within. Taking in a node
     * input uses the current node comparison value to the key object
     * and traverses from there as necessary. This is done in a while loop
     * until a null position is discovered at which point the relevant
     * element was not found within the tree.
     *
     * @param node the current node in the search operation.
     * @param key  the key to search for.
     * @return the search result.
     */
    protected Node<Key, Data> search(Node<Key, Data> node, Key key) {
        // Keys larger than the node's key go right, so the loop takes one path from the root and
        // ends at the first node comparing equal. With duplicate keys, the one nearest the root is
        // returned.
        while (node != null && c.compare(node.key, key) != 0) {
            if (c.compare(node.key, key) < 0) {
                node = node.right;
            } else {
                node = node.left;
            }
        }

        if (node != null) return node;
        else throw new NoSuchElementException("Not Found");
    }

    //////////////////////// SUCCESSOR ///////////////////////
    protected Node<Key, Data> treeMinimum(Node<Key, Data> x) {
        // Needs a non-null x; the leftmost node holds the smallest key of that subtree.
        while (x.left != null)
            x = x.left;
        return x;
    }

    /**
     *  Returns the node with the next largest value in an AVL tree
     * @param node that the next largest key is needed for
     * @return node with the next largest key
     */
    protected Node<Key, Data> successor(Node<Key, Data> node) {
        Node<Key, Data> x = node, y;
        // Inside delete this branch always applies, so the successor has no left child and its
        // removal recurses at most once more.
        if (x.right != null) return treeMinimum(x.right);
        y = x.parent;
        // Climbs while x is a right child; the first ancestor reached from its left side holds the
        // next larger key. Returns null for the largest key.
        while (y != null && x == y.right) {
            x = y;
            y = y.parent;
        }
        return y;
    }

    /////////////////// SINGLE ROTATIONS //////////////////////

    /**
     * Performs a single left rotation in the AVL tree
     * @param y node that the rotation is performed on
     */
    private void singleLeftRotation(Node<Key, Data> y) {
        if (y == null){
            System.out.println("ERROR: Attempted left rotation on null pointer");
            return;
        } else {
            Node<Key, Data> x = y.right;
            // move inner subtree of 'x'
            if (x == null){
                System.out.println("ERROR: Attempted left rotation where left child was null on " + y.toString());
                return; // subtree is null = error
            } else {
            	// swaps inner child
                y.right = x.left;
                // Reattaching the moved subtree needs its parent link updated too, or later upward
                // walks in insert and delete would follow a stale parent.
                if (y.right != null) y.right.parent = y;
                // handle 'x''s new parent
                Node<Key, Data> p = y.parent;
                // Must read y.parent before it is overwritten below. A null parent means y was the
                // root, so x becomes the new root.
                if (p != null) {
                    if (p.left == y) p.left = x;
                    else p.right = x;
                } else root = x;

                x.parent = p;
                // rotate
                y.parent = x;
                x.left = y;
            }
        }
    }

    /**
     * Performs a single right rotation in the AVL tree
     * @param y node that the rotation is performed on
     */
    private void singleRightRotation(Node<Key, Data> y) {
        if (y == null){
            System.out.println("ERROR: Attempted right rotation on null pointer");
            return;
        } else {
            Node<Key, Data> x = y.left;
            // move inner subtree of 'x'
            if (x == null){
                System.out.println("ERROR: Attempted right rotation where left child was null on " + y.toString());
                return; // subtree is null = error
            } else {
            	// swaps inner child
                y.left = x.right;
                if (y.left != null) y.left.parent = y;
                // handle 'x''s new parent
                Node<Key, Data> p = y.parent;
                if (p != null) {
                    if (p.left == y) p.left = x;
                    else p.right = x;
                } else root = x;

                x.parent = p;
                // rotate
                y.parent = x;
                x.right = y;
            }
        }
    }

    ///////////////////////// DOUBLE ROTATIONS //////////////////////

    /**
     * Performs a double right left rotation in an AVL tree through
     * a single right rotation on the right child followed by a single
     * left rotation on the node
     * @param y node the rotation is performed on
     */
    private void doubleRightLeftRotation(Node<Key, Data> y) {
        if (y == null){
            System.out.println("ERROR: Attempted double right left rotation on null pointer");
            return;
        } else {
            Node<Key, Data> z = y.right;
            // use inner child
            if (z == null) {
                System.out.println("ERROR: Attempted double right left rotation where right child was null on " + y.toString());
                return; // inner child is null = error
            } else {
            	// rotate y - z
                if (z.left == null)
                {
                    System.out.println("ERROR: Attempted double right left rotation where left child of right child was null on " + z.toString());
                    return; // inner child is null = error
                } else {
                    // Turns the right-left shape into a right-right shape, which the following
                    // single left rotation then fixes.
                    singleRightRotation(z);
                }
                // left rotate the fixed temp tree
                singleLeftRotation(y);
            }
        }
    }

    /**
     * Performs a double left right rotation in an AVL tree through
     * a single left rotation on the left child followed by a single
     * right rotation on the node
     * @param y node the rotation is performed on
     */
    private void doubleLeftRightRotation(Node<Key, Data> y) {
        if (y == null){
            System.out.println("ERROR: Attempted double left right rotation on null pointer");
            return;
        } else {
            Node<Key, Data> z = y.left;
            // use inner child
            if (z == null) {
                System.out.println("ERROR: Attempted double left right rotation where left child was null on " + y.toString());
                return; // inner child is null = error
            } else {
            	// rotate y - z
                if (z.right == null)
                {
                    System.out.println("ERROR: Attempted double left right rotation where right child of left child was null on " + z.toString());
                    return; // inner child is null = error
                } else {
                	singleLeftRotation(z);
                }
            	// right rotate the fixed temp tree
                singleRightRotation(y);
            }
        }
    }

    ////////////////////// INSERT ////////////////////////

    /**
    * Essentially treats the AVL tree as a normal BST and then sets the node balance
    * factors. Once an imbalance (|bf| >1) is found the tree is rebalanced.
    * 
    * @param key
    * @param data
    */
    public void insert(Key key, Data data) {
        // Size counts every insert, including duplicate keys, which become separate nodes.
        treeInsert(new Node<Key, Data>(key, data));
        size++;
    }
	
	   /**
     * An AVL BST iterative insert method which traverses through the tree to
     * insert the input Node in the correct in order position. Then proceeds to
     * set the balance factor of each node, starting at the new node and working
     * up the tree to find the root or the first node whose |bf| > 1
     *
     * @param newNode the node to insert in to the tree.
     */
    protected void treeInsert(Node<Key, Data> newNode) {
        Node<Key, Data> y = null;
        Node<Key, Data> x = this.root;

        // find nodes parent
        while (x != null) {
            y = x;
            // Using <= sends equal keys left. The test on the next branch must use the same
            // comparison, or the node would attach on the wrong side.
            if (c.compare(newNode.key, x.key) <= 0) {
                x = x.left;
            } else {
                x = x.right;
            }
        }

        newNode.parent = y;
        if (y == null){
            this.root = newNode;
        } else if (c.compare(newNode.key, y.key)<= 0) {
                y.left = newNode;
        } else {
                y.right = newNode;
        }

        // bf is height(right) minus height(left); a new leaf is balanced.
        newNode.bf = 0;
        // traverse up to the root or find a node whose |bf| == 2
        while (y != null) {
            // The subtree on the side just grown became one level taller.
            if (y.right == newNode)
                y.bf++;
            else
                y.bf--;

            // if bf == 0 then you won't change any ancestor balance factors
            if (y.bf == 0){ 
                // A bf of 0 means the shorter side caught up, so this subtree's height is
                // unchanged and no ancestor's bf changes.
                return; // no need to keep traversing
            } // if an imbalance is found the tree must be rebalanced
            else if (y.bf == -2 || y.bf == 2) {
                // After an insert, one rotation restores the subtree's height from before the
                // insert, so the walk stops here.
                balance(y);
                return;
            }
            // keep moving up the tree
            newNode = y;
            y = newNode.parent;
        }
    }

    /**
     * Checks the direction of the imbalance of the AVL tree and then carries out
     * the relevant rotation for the AVL tree. For example if the most recent nodes
     * in the tree are trending to the right you need to perform a Single Left
     * Rotation to balance, if the trend is there need to be a Double Right Left
     * Rotation.
     *
     * @param node the node that is unbalanced.
     * @return the node that takes the unbalanced node's place.
     */
    private Node<Key, Data> balance(Node<Key, Data> node) {
        // The child nodes are saved before rotating because the rotation rewires node's links.
        // Right-right case: both end balanced and the subtree loses one level.
        if (node.bf == 2 && node.right.bf == 1) {
            Node<Key, Data> tmpNode = node.right;
            singleLeftRotation(node);
            node.bf = 0;
            tmpNode.bf = 0;

            return tmpNode;

        } else if (node.bf == 2 && node.right.bf == 0) {
            // A child bf of 0 arises only after a deletion. The rotation leaves the subtree height
            // unchanged. For example, 2 and 0 become 1 and -1.
            Node<Key, Data> tmpNode = node.right;
            singleLeftRotation(node);
            node.bf = 1;
            tmpNode.bf = -1;

            return tmpNode;

        } else if (node.bf == 2 && node.right.bf == -1) {
            Node<Key, Data> tmpNode = node.right;
            // Right-left case: the inner grandchild becomes the subtree root. Node takes its left
            // subtree and tmpNode takes its right subtree.
            Node<Key, Data> tmpChildNode = tmpNode.left;
            doubleRightLeftRotation(node);
            // The grandchild's old bf decides which side comes up short. For example, a bf of 1
            // means its left subtree was shorter, so node ends at -1 and tmpNode at 0.
            if (tmpChildNode.bf == 1) {
                node.bf = -1;
                tmpNode.bf = 0;
            } else if (tmpChildNode.bf == -1) {
                node.bf = 0;
                tmpNode.bf = 1;
            } else if (tmpChildNode.bf == 0) {
                node.bf = 0;
                tmpNode.bf = 0;
            }
            // In every double rotation the new subtree root ends balanced.
            tmpChildNode.bf = 0;

            return tmpChildNode;

        } else if (node.bf == -2 && node.left.bf == -1) {
            Node<Key, Data> tmpNode = node.left;
            singleRightRotation(node);
            node.bf = 0;
            tmpNode.bf = 0;

            return tmpNode;
        } else if (node.bf == -2 && node.left.bf == 0) {
            // Mirror of the right-heavy case with a child bf of 0: the height is unchanged, and
            // the walk in delete stops because the bf is not 0.
            Node<Key, Data> tmpNode = node.left;
            singleRightRotation(node);
            node.bf = -1;
            tmpNode.bf = 1;

            return tmpNode;
        } else if (node.bf == -2 && node.left.bf == 1) {
            Node<Key, Data> tmpNode = node.left;
            // Left-right case, the mirror of the right-left case above.
            Node<Key, Data> tmpChildNode = tmpNode.right;
            doubleLeftRightRotation(node);
            // A bf of 1 means the grandchild's right subtree was taller. That subtree goes to
            // node, so tmpNode is left short by one and ends at -1.
            if (tmpChildNode.bf == 1) {
                node.bf = 0;
                tmpNode.bf = -1;
            } else if (tmpChildNode.bf == -1) {
                node.bf = 1;
                tmpNode.bf = 0;
            } else if (tmpChildNode.bf == 0) {
                node.bf = 0;
                tmpNode.bf = 0;
            }
            tmpChildNode.bf = 0;

            return tmpChildNode;
        }
        return node;
    }

    ///////////////// DELETE  ////////////////////
    /**
     * The AVL key deletion method. First finds the relevant node using the key
     * for that node, if it is found it gets sent to the delete method to carry
     * out the deletion from the tree. Then the tree size is decremented.
     *
     * @param key
     */

    public void deleteKey(Key key) {
        // Throws if the key is absent, so size only drops after a real removal.
        Node<Key, Data> node = search(this.root, key);

        if (node != null) {
            delete(node);
            size--;
        } else throw new NoSuchElementException("Not Found");
    }

    /**
     * The AVL object deletion method. A recursive deletion method which removes the
     * given node from the tree. Based on the number of branches attached to the node
     * to be deleted specific actions are taken to delete that node. An imbalance
     * check is carried out to ensure the AVL tree retains that balance.
     */
    protected void delete(Node<Key, Data> node) {
        Node<Key, Data> toDelete = node; // node to delete
        if (toDelete == null) throw new NoSuchElementException("empty node");

        // no left branch but right one
        if (toDelete.left == null && toDelete.right != null) {
            // A node with one child in a valid AVL tree has a leaf child. The leaf's key and data
            // are copied up, and the leaf is removed in the node-has-no-children branch.
            toDelete.key = toDelete.right.key;
            toDelete.data = toDelete.right.data;
            delete(toDelete.right);
        }

        // no right branch but left one
        else if (toDelete.left != null && toDelete.right == null) {
            toDelete.key = toDelete.left.key;
            toDelete.data = toDelete.left.data;
            delete(toDelete.left);
        }

        // both branches exist
        else if (toDelete.right != null && toDelete.left != null) {
            // The successor's entry moves into this node, which keeps in-order order. The
            // successor node itself is then removed.
            Node<Key, Data> tmpNode = successor(toDelete); // find successor
            toDelete.data = tmpNode.data; // give node to be deleted the details of successor
            toDelete.key = tmpNode.key;
            delete(tmpNode); // delete successor
        }

        // node has no children
        else {
            Node<Key, Data> p = toDelete.parent;
            // A lone root leaves an empty tree.
            if (p == null) {
                root = null;
            } else {
                // delete node from parent and update balance factors
                if (p.left == toDelete) {
                    p.left = null;
                    // Removing the left leaf makes the right side relatively taller, so bf rises.
                    p.bf++;
                } else {
                    p.right = null;
                    p.bf--;
                }

                Node<Key, Data> x = p;
                Node<Key, Data> y = p.parent;

                // traverse up the tree to find imbalance
                if(x.bf == -2 || x.bf == 2) x = balance(x);
                // A bf of 0 after an update or a rotation means this subtree lost one level, so
                // the shrink spreads to the parent. A bf of ±1 means the height is unchanged and
                // the walk stops.
                while (y != null && x.bf == 0) {
                    if (y.left == x) y.bf++;
                    else y.bf--;
                    x = y;
                    y = y.parent;
                    // Balance returns the subtree's new root. The walk continues from there
                    // because the old x has moved down.
                    if(x.bf == -2 || x.bf == 2) x = balance(x);
                }
            }
        }
    }

    /////////////////////// PRINTING TREE //////////////////////

    public void print() {
        // Prints the tree on its side: the right subtree is above and the left below, "*" marks
        // the root, and "x" marks an empty child.
        printHelper(this.root, "");
        System.out.print("\n");
    }

    /**
     * This is a print function recursively run using the depth to equate the number of spaces required for the print.
     *
     * @param root the node to print at this depth
     * @param depth how far traversed down the tree (also the required number of spaces)
     */
    private void printHelper(Node<Key, Data> root, int depth) {
        String tmpString = "";
        for (int i = 0; i < depth; i++) {
            tmpString = tmpString + " ";
        }

        if (root == null) {
            System.out.println(tmpString + "x");
            return;
        }

        // The indent grows by the width of each ancestor's text.
        printHelper(root.right, depth + root.toString().length());
        System.out.println(tmpString + root.toString());
        printHelper(root.left, depth + root.toString().length());
    }

    private void printHelper(Node<Key, Data> root, String str) {
        if (root == null) {
            System.out.println(str + "x");
            return;
        }

        String tabClone = "";
        for (int i = 0; i < root.toString().length(); i++) {
            tabClone = tabClone + " ";
        }

        // A bar is added where the path continues toward the parent's line, so the branches stay
        // connected vertically.
        String barClone = "|";
        for (int i = 0; i < root.toString().length() - 1; i++) {
            barClone = barClone + " ";
        }

        if (root.parent == null) {
            printHelper(root.right, str + tabClone);
            System.out.println(str + "*" + root.toString());
            printHelper(root.left, str + tabClone);
        } else {
            // A left child's right subtree prints above it, between it and its parent, so it gets
            // the bar. A right child's left subtree gets the bar instead.
            if (root.parent.left == root) {
                printHelper(root.right, str + barClone);
                System.out.println(str + "|" + root.toString());
                printHelper(root.left, str + tabClone);
            } else {
                printHelper(root.right, str + tabClone);
                System.out.println(str + "|" + root.toString());
                printHelper(root.left, str + barClone);
            }
        }
    }
}
