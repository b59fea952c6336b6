/*
 * Wraps one reflected field as a table column. The column name comes from the DatabaseColumn,
 * one-to-many or many-to-many annotation, checked in that order. An alias set later replaces that
 * name in getColumnName; the SQL builders use this to rename foreign-key and link-table columns.
 * The reference flag starts true, and builders clear it so that a relation field is emitted as a
 * plain column. Equality and hashing use only the annotation-derived name, not the alias, field or
 * type.
 */
package com.jaltatia.mobile.leviathan.database.newdao;

import com.jaltatia.mobile.leviathan.database.annotation.DatabaseAutoIncrement;
import com.jaltatia.mobile.leviathan.database.annotation.DatabaseColumn;
import com.jaltatia.mobile.leviathan.database.annotation.DatabaseManyToMany;
import com.jaltatia.mobile.leviathan.database.annotation.DatabaseOneToMany;
import com.jaltatia.mobile.leviathan.database.annotation.DatabasePrimaryKey;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public class Column implements Cloneable {
	
	private Field 				field;
	private String 				mColName;
	private String 				mAliasColName;
	/**
	 * Public and writable, so after construction it can differ from the field's declared type;
	 * SQLCreationBuilder overwrites it with the owner's key type for one-to-many foreign keys.
	 */
	public Class<?> 			type;
	private boolean				mRef;

	/**
	 * Leaves field, name and type unset, so annotation lookups, isPrimary and getPrimaryName need
	 * an instance built from a Field.
	 */
	public Column(){
		mRef = true;
	}
	
	public Column(Field field) {
		mRef = true;
		this.field = field;
		type = this.field.getType();
		DatabaseColumn columnAnnotation = this.field.getAnnotation(DatabaseColumn.class);
		DatabaseOneToMany OTMprovider = this.field.getAnnotation(DatabaseOneToMany.class);
		DatabaseManyToMany MTMprovider = this.field.getAnnotation(DatabaseManyToMany.class);
		// When a field has both DatabaseColumn and a relation annotation, DatabaseColumn wins;
		// with none of the three, mColName stays null.
		if (null != columnAnnotation) {
			mColName = columnAnnotation.name();
		} else if(null!=OTMprovider){
			mColName = OTMprovider.columnName();
		}else if(null!=MTMprovider){
			mColName = MTMprovider.columnName();
		}
	}
	
	public Class<?> getType() {
		return type;
	}

	public boolean isAnnotationPresent(Class<? extends Annotation> annotationClass) {
		return field.isAnnotationPresent(annotationClass);
	}
	
	public <T extends Annotation> T getAnnotation(Class<T> annotationClass) {
		return field.getAnnotation(annotationClass);
	}
	
	public String getColumnName() {
		return mAliasColName == null ? mColName : mAliasColName;
	}
	
	public void setAliasColName(String aliasColName) {
		mAliasColName = aliasColName;
	}
	
	public void setReference(boolean ref) {
		mRef = ref;
	}
	
	public boolean isReference() {
		return mRef;
	}
	
	/**
	 * Yields the DatabaseColumn name only for a key or autoincrement field that also carries
	 * DatabaseColumn, otherwise null; the alias is ignored here.
	 */
	public String getPrimaryName(){
		String tmp=null;
		DatabasePrimaryKey isPrimary=field.getAnnotation(DatabasePrimaryKey.class);
		DatabaseAutoIncrement isAuto=field.getAnnotation(DatabaseAutoIncrement.class);
		DatabaseColumn columnName = field.getAnnotation(DatabaseColumn.class);
		if( (isPrimary!=null || isAuto!=null) && columnName!=null ){
			tmp=columnName.name();
		}
		return tmp;
	}
	
	public boolean isPrimary(){
		return field.isAnnotationPresent(DatabasePrimaryKey.class) || field.isAnnotationPresent(DatabaseAutoIncrement.class) ;
	}

	@Override
	public String toString() {
		return "Column [field=" + field + ", mColName=" + mColName + ", mAliasColName=" + mAliasColName + ", type="
				+ type + ", mRef=" + mRef + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes only mColName, matching equals, so two fields with the same annotation name are
		// interchangeable in lists, e.g. for List.remove.
		result = prime * result + ((mColName == null) ? 0 : mColName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Column other = (Column) obj;
		if (mColName == null) {
			if (other.mColName != null)
				return false;
		} else if (!mColName.equals(other.mColName))
			return false;
		return true;
	}

	@Override
	protected Column clone() throws CloneNotSupportedException {
		Column column = (Column)super.clone();
		
		return column;
	}
}
