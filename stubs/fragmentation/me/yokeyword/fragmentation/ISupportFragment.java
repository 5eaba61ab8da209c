// Stand-in for the Fragmentation library (no registry serves it): the called members only.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
    int RESULT_OK = -1;
    int RESULT_CANCELED = 0;
}
