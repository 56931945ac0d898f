package appserver;

import com.genexus.GXParameterPacker;
import com.genexus.GXParameterUnpacker;
import com.genexus.db.Cursor;
import com.genexus.db.DataStoreHelperBase;
import com.genexus.db.ForEachCursor;
import com.genexus.db.UpdateCursor;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * An application's data store helper, as generated code would be: 0 reads the customers of a
 * city, 1 adds to a customer's balance, 2 reads a customer's balance to update it (current of).
 */
public class customerhelper extends DataStoreHelperBase
{
	/**
	 * The index in this array is the cursor number that clients write first and that setParameters
	 * switches on. Reordering it changes what every client runs.
	 */
	private static final Cursor[] CURSORS = {
		new ForEachCursor("SELECT ID, NAME, BALANCE FROM CUSTOMER WHERE CITY = ? ORDER BY ID"),
		new UpdateCursor("UPDATE CUSTOMER SET BALANCE = BALANCE + ? WHERE ID = ?"),
		new ForEachCursor("SELECT ID, NAME, BALANCE FROM CUSTOMER WHERE ID = ? FOR UPDATE", true)
	};

	public Cursor[] getCursors()
	{
		return CURSORS;
	}

	/**
	 * Parameters are read in the order the client packed them and bound by position. For cursor 1,
	 * the amount goes to the first ? and the id to the second.
	 */
	public void setParameters(int cursor, PreparedStatement stmt, GXParameterUnpacker parms) throws SQLException
	{
		// An unknown cursor number binds nothing.
		switch (cursor)
		{
			case 0:
				stmt.setString(1, parms.readString());
				break;
			case 1:
				// An amount that is not a number throws NumberFormatException.
				stmt.setBigDecimal(1, new java.math.BigDecimal(parms.readString()));
				stmt.setInt(2, parms.readInt());
				break;
			case 2:
				stmt.setInt(1, parms.readInt());
				break;
		}
	}

	/**
	 * Both selects return the same three columns, so the cursor number is not needed.
	 * toPlainString writes 1E+3 as "1000", never with an exponent.
	 */
	public void getResults(int cursor, ResultSet rs, GXParameterPacker row) throws SQLException
	{
		row.writeInt(rs.getInt(1));
		row.writeString(rs.getString(2));
		row.writeString(rs.getBigDecimal(3).toPlainString());
	}
}
