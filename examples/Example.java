import AVL.AVLTree;
import java.util.Comparator;
import java.util.NoSuchElementException;

/** A short caller of the AVL tree: builds a tree, searches it, deletes from it and prints it. */
public class Example {
    public static void main(String[] args) {
        AVLTree<Integer, String> tree = new AVLTree<Integer, String>(Comparator.<Integer>naturalOrder());
        tree.insert(50, "fifty");
        tree.insert(30, "thirty");
        tree.insert(70, "seventy");
        tree.insert(20, "twenty");
        tree.insert(40, "forty");
        tree.insert(60, "sixty");
        tree.insert(20, "twenty again");
        tree.print();
        System.out.println("size: " + tree.size());

        System.out.println("search(60): " + tree.search(60));

        // 30 has two children; its successor takes its place.
        tree.deleteKey(30);
        tree.print();
        System.out.println("size after deleteKey(30): " + tree.size());

        try {
            tree.search(99);
        } catch (NoSuchElementException e) {
            System.out.println("search(99): NoSuchElementException: " + e.getMessage());
        }
    }
}
