/* Stand-in for the outside dialog-fragment library's cancel listener. */
package a.a.a.a.a;

public interface c {
    void a(int requestCode);
}
