/* Stand-in for the platform's date: a day read from the first 10 characters (yyyy-MM-dd) of its text. */
package nc.vo.pub.lang;

import java.io.Serializable;
import java.time.LocalDate;

public final class UFDate implements Serializable {
    private final LocalDate date;

    public UFDate(String text) {
        date = LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text);
    }

    public String toString() {
        return date.toString();
    }

    public boolean equals(Object o) {
        return o instanceof UFDate && date.equals(((UFDate) o).date);
    }

    public int hashCode() {
        return date.hashCode();
    }
}
