// Stand-in for the support library's FragmentTransaction, wrapping android.app.FragmentTransaction.
package android.support.v4.app;

public class FragmentTransaction {
    private final android.app.FragmentManager fm;
    private final android.app.FragmentTransaction tx;

    FragmentTransaction(android.app.FragmentManager fm, android.app.FragmentTransaction tx) {
        this.fm = fm;
        this.tx = tx;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        tx.add(containerViewId, fragment);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        tx.replace(containerViewId, fragment);
        return this;
    }

    /** Commits and runs the transaction at once, so the fragment shows without waiting for the looper. */
    public int commit() {
        int id = tx.commit();
        fm.executePendingTransactions();
        return id;
    }
}
