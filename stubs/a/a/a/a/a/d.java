/* Stand-in for the outside dialog-fragment library's button listener (positive, negative, neutral). */
package a.a.a.a.a;

public interface d {
    void a(int requestCode);

    void b(int requestCode);

    void c(int requestCode);
}
