// Stand-in for the billing library's purchase state (shortened name f_2).
package d.c.a.a.a;

public enum f_2 {
    PurchasedSuccessfully,
    Canceled
}
