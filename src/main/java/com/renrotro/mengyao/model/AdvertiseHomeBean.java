/*
 * ORMLite row of the advertise_home table that holds one message text; the database generates the
 * id, so each insert makes a new row.
 */
package com.renrotro.mengyao.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/** 首页消息，缓存在数据库中 */
@DatabaseTable(tableName = "advertise_home")
public class AdvertiseHomeBean implements Serializable {
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
