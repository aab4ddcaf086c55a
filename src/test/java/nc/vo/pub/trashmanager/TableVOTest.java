/*
 * Checks that cloning a TableVO copies its columns as well: renaming the copy's column leaves the
 * original's name unchanged, while the PK flag, the table name shown by toString and the SQL carry
 * over.
 */
package nc.vo.pub.trashmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TableVOTest {
    @Test
    public void cloneCopiesEachColumn() {
        ColumnVO id = new ColumnVO();
        id.setColumnName("ID");
        id.setIsPK(true);
        TableVO table = new TableVO("T1", new ColumnVO[] {id}, "select * from T1");

        TableVO copy = (TableVO) table.clone();
        copy.getColVOs()[0].setColumnName("CODE");

        assertEquals("ID", table.getColVOs()[0].getColumnName());
        assertTrue(copy.getColVOs()[0].isPK());
        assertEquals("T1", copy.toString());
        assertEquals("select * from T1", copy.getSql());
    }
}
