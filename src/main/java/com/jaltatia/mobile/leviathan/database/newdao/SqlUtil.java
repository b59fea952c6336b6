/*
 * Static helpers that format SQLite ALTER TABLE statements as strings. One builds a foreign key
 * with cascading update and delete; the other builds a composite primary key over the columns'
 * alias-aware names. Callers execute the text.
 */
package com.jaltatia.mobile.leviathan.database.newdao;

import android.util.Log;

import java.util.List;

public class SqlUtil {

	public static String createFK(String tableName,String column,String targetTable,String targetColumn){
		/*ALTER TABLE tableName ADD CONSTRAINT FK_targetTable_targetColumn FOREIGN KEY (column)
				REFERENCES targetTable(targetColumn)
				ON UPDATE CASCADE 
				ON DELETE CASCADE */
		StringBuilder sb=new StringBuilder();
		sb.append("ALTER TABLE ").append(tableName);
		sb.append(" ADD CONSTRAINT ");
		// The constraint name depends only on the referenced table and column, e.g. "FK_user_id",
		// so two foreign keys to the same target key get the same name.
		sb.append("FK_").append(targetTable).append("_").append(targetColumn);
		sb.append(" FOREIGN KEY (").append(column).append(")");
		sb.append(" REFERENCES ").append(targetTable).append("(").append(targetColumn).append(")");
		sb.append(" ON UPDATE CASCADE ON DELETE CASCADE");
		// Logs the statement at debug level under the tag "create foreign key".
		Log.d("create foreign key", sb.toString());
		return sb.toString();
	}
	
	public static String createUnionPK(String tableName,List<Column> colList){
		/*"ALTER TABLE user_projects_mid ADD CONSTRAINT PK_ID_usersID PRIMARY KEY(ID,usersID)"*/
		StringBuilder sb=new StringBuilder();
		sb.append("ALTER TABLE ").append(tableName);
		sb.append(" ADD CONSTRAINT ");
		sb.append("PK_");
		// Columns user_id and project_id on user_project_mid give "ALTER TABLE user_project_mid
		// ADD CONSTRAINT PK_user_id_project_id PRIMARY KEY(user_id,project_id)".
		for(Column col : colList){
			sb.append(col.getColumnName()).append('_');
		}
		// Removes the trailing underscore after the last column name.
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		
		sb.append(" PRIMARY KEY(");
		
		for(Column col : colList){
			sb.append(col.getColumnName()).append(',');
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		sb.append(')');
		
		return sb.toString();
	}
	
	public static String createSelection(){
		return null;
	}
}
