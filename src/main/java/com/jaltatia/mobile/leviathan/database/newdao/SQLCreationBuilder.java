/*
 * Turns an annotated entity class into a list of SQLite DDL strings. The constructor reads the
 * table name and makes one Column per non-final field, walking up the class hierarchy. build sorts
 * columns into plain, one-to-many and many-to-many groups and emits CREATE TABLE for the plain
 * group. Unless noORM is set, it then recurses through new builders for target classes.
 * One-to-many adds a foreign-key column and constraint to the target table; many-to-many creates
 * the target table plus a "_mid" link table with a composite key and two foreign keys. mSqlList
 * accumulates across calls, so each builder should be built once.
 */
package com.jaltatia.mobile.leviathan.database.newdao;

import com.jaltatia.mobile.leviathan.database.Analyzer;
import com.jaltatia.mobile.leviathan.database.annotation.DatabaseAutoIncrement;
import com.jaltatia.mobile.leviathan.database.annotation.DatabaseColumn;
import com.jaltatia.mobile.leviathan.database.annotation.DatabaseIndex;
import com.jaltatia.mobile.leviathan.database.annotation.DatabaseManyToMany;
import com.jaltatia.mobile.leviathan.database.annotation.DatabaseOneToMany;
import com.jaltatia.mobile.leviathan.database.annotation.DatabaseOneToOne;
import com.jaltatia.mobile.leviathan.database.annotation.DatabasePrimaryKey;
import com.jaltatia.mobile.leviathan.database.annotation.DatabaseTable;
import com.jaltatia.mobile.leviathan.database.annotation.DatabaseUnique;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SQLCreationBuilder {

	private Class<?> mClass;
	private String mTableName;
	private List<Column> mColumnList;
	private List<String> mSqlList;
	/**
	 * Maps a Java type to the Analyzer that reports its SQL column type; every enum is looked up
	 * under Enum.class.
	 */
	private Map<Class<?>, Analyzer<?, ?>> mAnalyzerMap;
	
	/**
	 * noORM skips relation tables, and noPrimaryKey drops AUTOINCREMENT and the table-level
	 * PRIMARY KEY clause; both are set for link tables.
	 */
	private boolean noORM;
	private boolean noPrimaryKey;
	
	public SQLCreationBuilder(Class<?> clazz, Map<Class<?>, Analyzer<?, ?>> analyzerMap) {
		mAnalyzerMap = analyzerMap;
		mSqlList = new ArrayList<String>();
		mClass = clazz;
		mTableName = getTableName();
		mColumnList = getColumnList();
	}

	public List<String> build() {
		List<Column> colList = new ArrayList<Column>();
		List<Column> otmTmpList = new ArrayList<Column>();
		List<Column> mtmTmpList = new ArrayList<Column>();
		
		// A column whose reference flag was cleared goes to the plain list even if it carries a
		// relation annotation; this keeps injected foreign-key columns from recursing again.
		// One-to-one and unannotated fields also land in the plain list.
		for (Column col : mColumnList) {
			if (!col.isReference()) {
				colList.add(col);
			} else {
				if (col.isAnnotationPresent(DatabaseOneToMany.class)) {
					otmTmpList.add(col);
				} else if (col.isAnnotationPresent(DatabaseManyToMany.class)) {
					mtmTmpList.add(col);
				} else {
					colList.add(col);
				}
			}
		}
		
		// The owner table comes first so that later ALTER TABLE statements referencing it follow
		// its creation.
		mSqlList.add(createSQL(colList));
		
		if (!noORM) {
			createOTM(otmTmpList);
			createMTM(mtmTmpList);
		}
		return mSqlList;
	}

	protected boolean hasRef(Field field) {
		return field.isAnnotationPresent(DatabaseOneToMany.class)
				|| field.isAnnotationPresent(DatabaseOneToOne.class);
	}

	public void setNoORM(boolean noORM) {
		this.noORM = noORM;
	}
	
	public void setNoPrimaryKey(boolean noPK) {
		this.noPrimaryKey = noPK;
	}
	
	/**
	 * Subclass fields come before superclass fields; final fields, including static final
	 * constants, are skipped, but static non-final fields are kept.
	 */
	private List<Column> getColumnList() {
		Class<?> clazz = mClass;
		List<Column> list = new ArrayList<Column>();
		do {
			for (Field f : clazz.getDeclaredFields()) {
				if (!Modifier.isFinal(f.getModifiers())) {
					list.add(new Column(f));
				}
			}
			clazz = clazz.getSuperclass();
		} while (clazz != null);
		
		return list;
	}
	
	/**
	 * Returns the first key or autoincrement column in field order, or null. The relation code
	 * dereferences the result directly, so classes with one-to-many or many-to-many fields need a
	 * key field.
	 */
	private Column getPrimaryColumn() {
		for (Column col : mColumnList) {
			if (col.isPrimary()) {
				return col;
			}
		}
		return null;
	}
	
	private Column getMTMColumn() {
		for (Column col : mColumnList) {
			if (col.isAnnotationPresent(DatabaseManyToMany.class)) {
				return col;
			}
		}
		return null;
	}
	
	/**
	 * Called from the constructor, so building for any class, including relation targets, fails
	 * with IllegalArgumentException if DatabaseTable is absent.
	 */
	private String getTableName() {
		DatabaseTable dt = mClass.getAnnotation(DatabaseTable.class);
		if (dt == null) {
			throw new IllegalArgumentException("no DatabaseTable.");
		}
		
		return dt.name();
	}

	/**
	 * Builds one definition per column and joins them. For example, an int id with
	 * DatabaseAutoIncrement and a String name whose analyzer reports TEXT, with isNullable false,
	 * give "CREATE TABLE t (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL);".
	 */
	private String createSQL(List<Column> colList) {
		StringBuffer sbColumns = new StringBuffer();
		StringBuffer sbPrimaryCols = new StringBuffer();
		List<String> indexList = new ArrayList<String>();
		List<Column> primaryColumns = new ArrayList<Column>();
		StringBuffer allColum=new StringBuffer();
		
		for (Column col : colList) {
			// The buffer is reused per column, so it is cleared before each definition is appended
			// to allColum.
			sbColumns.delete(0, sbColumns.length());
			Class<?> fieldClass = col.getType();
			sbColumns.append(col.getColumnName()).append(" ");
			// Every primitive except byte maps to INTEGER; a primitive byte field reaches the
			// exception.
			if (fieldClass.isPrimitive()) {
				if (int.class.equals(fieldClass) || long.class.equals(fieldClass) 
						|| float.class.equals(fieldClass) 
						|| double.class.equals(fieldClass) 
						|| short.class.equals(fieldClass) 
						|| char.class.equals(fieldClass) 
						|| boolean.class.equals(fieldClass)) {
					sbColumns.append("INTEGER");
				} else {
					throw new IllegalArgumentException(String.format("no matched field %s to create table %s", 
							fieldClass, mTableName));
				}
			} else if (byte[].class.equals(fieldClass)) {
				sbColumns.append("BLOB");
			} else {
				Analyzer<?, ?> analyzer = null;
				// The enum analyzer receives the concrete enum class; the raw cast allows passing
				// Class<?> to the wildcard-typed analyzer.
				if (fieldClass.isEnum()) {
					analyzer = mAnalyzerMap.get(Enum.class);
				} else {
					analyzer = mAnalyzerMap.get(fieldClass);
				}
				if (analyzer != null) {
					sbColumns.append(((Analyzer) analyzer).getColumnType(fieldClass));
				} else {
					throw new IllegalArgumentException(String.format("no matched field %s to create table %s", 
							fieldClass, mTableName));
				}
			}
			
			// AUTOINCREMENT needs an int or long field and noPrimaryKey false. Such columns get no
			// NULL/NOT NULL clause; other columns default to NOT NULL unless DatabaseColumn says
			// nullable.
			if (col.isAnnotationPresent(DatabaseAutoIncrement.class) && !noPrimaryKey
					&& (int.class.equals(fieldClass) || long.class.equals(fieldClass))) {
				sbColumns.append(" PRIMARY KEY AUTOINCREMENT");
			} else {
				if (col.isAnnotationPresent(DatabaseColumn.class)) {
					DatabaseColumn schema = col.getAnnotation(DatabaseColumn.class);
					if (schema.isNullable()) {
						sbColumns.append(" NULL");
					} else {
						sbColumns.append(" NOT NULL");
					}
				} else {
					sbColumns.append(" NOT NULL");
				}
			}
			// UNIQUE is omitted on autoincrement columns, which are already the key.
			if (col.isAnnotationPresent(DatabaseUnique.class) && !col.isAnnotationPresent(DatabaseAutoIncrement.class)) {
				sbColumns.append(" UNIQUE");
			}
			
			// Non-autoincrement key columns feed a table-level clause, so keys a and b give
			// "PRIMARY KEY(a,b)".
			if (!noPrimaryKey && col.isAnnotationPresent(DatabasePrimaryKey.class)
					&& !col.isAnnotationPresent(DatabaseAutoIncrement.class)) {
				primaryColumns.add(col);
				sbPrimaryCols.append(col.getColumnName()).append(',');
			}

			if (col.isAnnotationPresent(DatabaseIndex.class)) {
				indexList.add(col.getColumnName());
			}
			
			sbColumns.append(',');
			allColum.append(sbColumns);
		}
		
		// Drops the trailing comma; an empty column list yields "CREATE TABLE t ();".
		if (sbPrimaryCols.length() > 0) {
			sbPrimaryCols.deleteCharAt(sbPrimaryCols.length() - 1);
		}
		if (allColum.length() > 0) {
			allColum.deleteCharAt(allColum.length() - 1);
		}
		
		if(sbPrimaryCols.length()>0){
			return String.format("CREATE TABLE %s (%s, PRIMARY KEY(%s));", mTableName, allColum.toString(), sbPrimaryCols.toString());
		}
		return String.format("CREATE TABLE %s (%s);", mTableName, allColum.toString());
	
	}
	
	/**
	 * For table user with key id, each one-to-many field's own Column is renamed "user_id", given
	 * id's type, and appended to a builder for the target class. That builder's full output,
	 * including the target's own relations, is added.
	 */
	private void createOTM(List<Column> OTMtmpList){
		for (Column col : OTMtmpList) {
			DatabaseOneToMany oneToMany = col.getAnnotation(DatabaseOneToMany.class);
			SQLCreationBuilder tmpBuilder = new SQLCreationBuilder(oneToMany.targetClass(), mAnalyzerMap);
			col.setAliasColName(String.format("%s_%s", mTableName, getPrimaryColumn().getColumnName()));
			col.setReference(false);
			col.type = getPrimaryColumn().getType();//主表的主键类型覆盖临时对象的Class<?>，保证外键类型与主键类型一样
			tmpBuilder.mColumnList.add(col);
			mSqlList.addAll(tmpBuilder.build());
		}
		// A second pass runs after all target tables exist. The column was renamed in place, so
		// getColumnName returns the alias. Every constraint from this owner is named
		// FK_<owner>_<key>, e.g. "FK_user_id".
		String pColName = getPrimaryColumn().getColumnName();
		for (Column col : OTMtmpList) {
			Class<?> targetClass = col.getAnnotation(DatabaseOneToMany.class).targetClass();
			// This fresh builder is used only to read the target's table name.
			SQLCreationBuilder tmpBuilder = new SQLCreationBuilder(targetClass, mAnalyzerMap);
			//ALTER TABLE tableName ADD constraint name FOREIGN KEY (columnName) REFERENCES owner(pColName) ON UPDATE CASCADE ON DELETE CASCADE
			StringBuilder sb=new StringBuilder();
			sb.append("ALTER TABLE ").append(tmpBuilder.getTableName());
			sb.append(" ADD CONSTRAINT ");
			sb.append("FK_").append(getTableName()).append("_").append(pColName);
			sb.append(" FOREIGN KEY (").append(col.getColumnName()).append(")");
			sb.append(" REFERENCES ").append(getTableName()).append("(").append(pColName).append(")");
			sb.append(" ON UPDATE CASCADE ON DELETE CASCADE");
			mSqlList.add(sb.toString());
		}
	}
	
	/**
	 * Handles each many-to-many field, for example user.projects. The target class must also
	 * declare a many-to-many field, and the first one found is dropped as the back-reference; if
	 * it has none, the field is skipped. The target's remaining columns get their reference flag
	 * cleared so its other relations become plain columns and no recursion back occurs.
	 */
	private void createMTM(List<Column> MTMtmpList){
		for(Column col:MTMtmpList){
			//获取目标对象的Class
			Class<?> targetClass=col.getAnnotation(DatabaseManyToMany.class).targetClass();
			SQLCreationBuilder targetBuilder=new SQLCreationBuilder(targetClass, mAnalyzerMap);
			
			//创建数据表字段时，先获取一下目标对象表的结构，以及表名
			Column mtmColumn=targetBuilder.getMTMColumn();
			//如果在目的地表中没有找到关系字段，则跳过
			if(mtmColumn!=null){
				//去掉目的地对象的关系字段，创建目的地对象的表结构
				targetBuilder.mColumnList.remove(mtmColumn);
				for(Column tarCol: targetBuilder.mColumnList){
					tarCol.setReference(false);
				}
				mSqlList.addAll(targetBuilder.build());
				
				//获取中间表的表名
				String midTableName=new StringBuilder(getTableName()).append("_").append(targetBuilder.getTableName()).append("_mid").toString();
				// A third builder on the target class supplies only the analyzer map; its table
				// name and columns are replaced.
				SQLCreationBuilder midBuilder=new SQLCreationBuilder(targetClass, mAnalyzerMap);
				midBuilder.mTableName=midTableName;
				midBuilder.mColumnList.clear();//清空中间表的字段
				
				//创建中间表字段
				Column midOwnerColumn;
				try {
					// Cloning lets the alias, e.g. "user_id", rename only the link column and not
					// the owner's key column.
					midOwnerColumn = getPrimaryColumn().clone();
				} catch (CloneNotSupportedException e) {
					throw new RuntimeException(e);
				}
				midOwnerColumn.setAliasColName(new StringBuilder(getTableName()).append("_").append(midOwnerColumn.getColumnName()).toString());
				midBuilder.mColumnList.add(midOwnerColumn);
				
				Column midTargetColumn;
				try {
					midTargetColumn = targetBuilder.getPrimaryColumn().clone();
				} catch (CloneNotSupportedException e) {
					throw new RuntimeException(e);
				}
				midTargetColumn.setAliasColName(new StringBuilder(targetBuilder.getTableName()).append("_").append(midTargetColumn.getColumnName()).toString());
				midBuilder.mColumnList.add(midTargetColumn);
				
				//创建中间表
				midBuilder.setNoORM(true);//中间表不需要创建ORM的SQL语句
				// With noPrimaryKey, copied autoincrement keys become plain columns; the composite
				// key is added afterwards by ALTER TABLE.
				midBuilder.setNoPrimaryKey(true);//中间表不需要建立主键
				mSqlList.addAll(midBuilder.build());//构建中间表 SQL
				//创建一个联合主键
				mSqlList.add(SqlUtil.createUnionPK(midBuilder.mTableName, midBuilder.mColumnList));
				
				//设置外键
				Column ownerColumn=getPrimaryColumn();//本表的主键
				Column targetColumn=targetBuilder.getPrimaryColumn();//目的地表的主键
				
				// Each link column references its source table's key, with names built by
				// SqlUtil.createFK from the referenced table and column.
				String fk1=SqlUtil.createFK(midBuilder.mTableName, midOwnerColumn.getColumnName(), getTableName(), ownerColumn.getColumnName());
				mSqlList.add(fk1);
				String fk2=SqlUtil.createFK(midBuilder.mTableName, midTargetColumn.getColumnName(), targetBuilder.getTableName(), targetColumn.getColumnName());
				mSqlList.add(fk2);
			}
		}
	}

}
