/*
 * Tests the AVL tree by building trees through insert, changing them with deleteKey and then
 * checking their whole shape by walking the package-visible node fields from root. Each walk
 * confirms in-order key order, parent links, stored balance factors and the node count reported by
 * size(). The cases cover every insert rotation, duplicate keys, search misses, each delete shape,
 * rebalancing after delete and the text that print() writes, which is captured by swapping
 * System.out.
 */
package AVL;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;
import org.junit.jupiter.api.Test;

class AVLTreeTest {

    /** A tree holding the keys in the given order of insertion, each with data "v" + key. */
    private static AVLTree<Integer, String> tree(int... keys) {
        AVLTree<Integer, String> tree = new AVLTree<Integer, String>(Comparator.<Integer>naturalOrder());
        for (int key : keys) tree.insert(key, "v" + key);
        return tree;
    }

    /**
     * Checks key order, balance factors and parent links of the whole tree, and that it holds
     * size() nodes; returns its keys in order.
     */
    private static List<Integer> check(AVLTree<Integer, String> tree) {
        List<Integer> keys = new ArrayList<>();
        // The root is expected to have a null parent, so a stale parent link left at the top by a
        // rotation fails here.
        walk(tree.root, null, keys);
        List<Integer> sorted = new ArrayList<>(keys);
        // Sorting a copy with null uses natural order; equality with the walk order shows the
        // in-order keys never decrease, while still allowing duplicates.
        sorted.sort(null);
        assertEquals(sorted, keys, "keys in order");
        assertEquals(keys.size(), tree.size(), "size");
        return keys;
    }

    /**
     * Returns the subtree's height, 0 for null, so a lone leaf gives 1 and its parent can derive
     * its own balance factor from the two child heights.
     */
    private static int walk(Node<Integer, String> node, Node<Integer, String> parent, List<Integer> keys) {
        if (node == null) return 0;
        assertSame(parent, node.parent, "parent link of " + node);
        int left = walk(node.left, node, keys);
        keys.add(node.key);
        int right = walk(node.right, node, keys);
        // Balance factor is right height minus left height: a node with only a right leaf must
        // store 1 - 0 = 1.
        assertEquals(right - left, node.bf, "balance factor of " + node);
        assertTrue(Math.abs(node.bf) <= 1, "balanced at " + node);
        return 1 + Math.max(left, right);
    }

    @Test
    void insertRebalancesEachCase() {
        // {keys in order of insertion, key expected at the root}; the double rotations are
        // taken with the inner grandchild's balance factor at 0, -1 and 1.
        int[][] cases = {
            {1, 2, 3, 2},          // right-right
            {3, 2, 1, 2},          // left-left
            {1, 3, 2, 2},          // right-left
            {3, 1, 2, 2},          // left-right
            {2, 1, 5, 4, 6, 3, 4}, // right-left, grandchild -1
            {2, 1, 6, 4, 7, 5, 4}, // right-left, grandchild 1
            {5, 2, 8, 1, 4, 3, 4}, // left-right, grandchild -1
            {5, 2, 8, 1, 3, 4, 3}, // left-right, grandchild 1
        };
        for (int[] c : cases) {
            // The last entry is the expected root and is not inserted; for {1, 2, 3, 2}, keys 1,
            // 2, 3 are inserted and 2 must end at the root.
            int[] keys = Arrays.copyOf(c, c.length - 1);
            AVLTree<Integer, String> tree = tree(keys);
            int[] sorted = keys.clone();
            Arrays.sort(sorted);
            assertEquals(Arrays.stream(sorted).boxed().toList(), check(tree), Arrays.toString(c));
            assertEquals(c[c.length - 1], tree.root.key, "root after " + Arrays.toString(keys));
        }
    }

    @Test
    void insertKeepsDuplicateKeysAsOwnNodes() {
        AVLTree<Integer, String> tree = tree(5, 8);
        // Root 5 already has right child 8, so the equal key is placed in the left subtree.
        tree.insert(5, "again");
        assertEquals(List.of(5, 5, 8), check(tree));
        assertEquals("again", tree.root.left.data);
        // Search stops at the first matching node from the top, so it returns the older root data,
        // not "again".
        assertEquals("v5", tree.search(5));
    }

    @Test
    void searchFindsDataOrThrows() {
        AVLTree<Integer, String> tree = tree(4, 2, 6, 1, 3, 5, 7);
        assertEquals("v1", tree.search(1));
        assertEquals("v7", tree.search(7));
        assertThrows(NoSuchElementException.class, () -> tree.search(8));
        // An empty tree throws rather than returning null.
        assertThrows(NoSuchElementException.class, () -> tree().search(1));
    }

    @Test
    void deleteRemovesLeafOneChildTwoChildrenAndLastNode() {
        AVLTree<Integer, String> leaf = tree(2, 1, 3);
        leaf.deleteKey(1);
        assertEquals(List.of(2, 3), check(leaf));

        AVLTree<Integer, String> oneChild = tree(2, 1, 3, 4);
        oneChild.deleteKey(3);
        assertEquals(List.of(1, 2, 4), check(oneChild));
        assertEquals("v4", oneChild.root.right.data);
        // Repeats the one-child case with the child on the left, so both sides of the splice are
        // covered.
        oneChild = tree(2, 1, 3, 0);
        oneChild.deleteKey(1);
        assertEquals(List.of(0, 2, 3), check(oneChild));
        assertEquals("v0", oneChild.root.left.data);

        AVLTree<Integer, String> twoChildren = tree(2, 1, 3);
        twoChildren.deleteKey(2);
        assertEquals(List.of(1, 3), check(twoChildren));
        // The in-order successor 3 replaces the removed root, and its data moves with it.
        assertEquals("v3", twoChildren.root.data);

        AVLTree<Integer, String> last = tree(1);
        last.deleteKey(1);
        assertNull(last.root);
        assertEquals(0, last.size());
        assertThrows(NoSuchElementException.class, () -> last.search(1));
    }

    @Test
    void deleteRebalances() {
        // {keys in order of insertion, key to delete, key expected at the root}
        int[][] cases = {
            {2, 1, 3, 4, 1, 3},          // right child's balance factor 1
            {2, 1, 4, 3, 5, 1, 4},       // right child's balance factor 0
            {4, 2, 5, 1, 3, 5, 2},       // left child's balance factor 0
            // the shrink climbs from a right child, then from a left child, before the rotation
            {5, 3, 8, 2, 4, 9, 1, 9, 3},
            {5, 3, 8, 2, 7, 9, 10, 2, 8},
        };
        for (int[] c : cases) {
            // All but the last two entries are inserted; for {2, 1, 3, 4, 1, 3}, four keys go in,
            // 1 is deleted, size must be 6 - 3 = 3 and 3 must be the root.
            AVLTree<Integer, String> tree = tree(Arrays.copyOf(c, c.length - 2));
            tree.deleteKey(c[c.length - 2]);
            assertFalse(check(tree).contains(c[c.length - 2]), Arrays.toString(c));
            assertEquals(c.length - 3, tree.size());
            assertEquals(c[c.length - 1], tree.root.key, Arrays.toString(c));
        }
    }

    @Test
    void deleteMissingKeyThrowsAndKeepsSize() {
        AVLTree<Integer, String> tree = tree(2, 1, 3);
        assertThrows(NoSuchElementException.class, () -> tree.deleteKey(4));
        assertEquals(List.of(1, 2, 3), check(tree));
    }

    @Test
    void printShowsTreeOnItsSide() {
        // An empty tree prints only the empty-child marker followed by a blank line.
        assertEquals("x\n\n", printed(tree()));
        // The right subtree is printed above the root and the left below. The root carries a star,
        // each node shows key,data(balance factor), and empty children appear as x, indented
        // further at each level.
        assertEquals("""
                              x
                       |3,v3(0)
                       |      x
                *2,v2(0)
                       |      x
                       |1,v1(0)
                              x

                """, printed(tree(2, 1, 3)));
    }

    private static String printed(AVLTree<Integer, String> tree) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The autoflush stream makes sure all printed text reaches the buffer before it is read.
        System.setOut(new PrintStream(buffer, true));
        try {
            tree.print();
        } finally {
            // Restoring the original stream in finally keeps later tests printing normally even if
            // print throws.
            System.setOut(out);
        }
        // Line separators are normalised to \n so the expected text block matches on any platform.
        return buffer.toString().replace(System.lineSeparator(), "\n");
    }
}
