// Stand-in for ObjectBox's Transaction: the write a generated cursor takes part in.
package io.objectbox;

/**
 * Empty here: nothing can be committed or aborted through it, unlike ObjectBox's Transaction.
 */
public class Transaction {
    Transaction() {
    }
}
