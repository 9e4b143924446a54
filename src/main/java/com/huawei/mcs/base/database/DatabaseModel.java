package com.huawei.mcs.base.database;

import java.util.List;

public class DatabaseModel {
	public static class DatabaseInfo {
		
		private String version;// 数据库版本
		private String name;// 数据库名字
		private String dataPath;// 数据库文件路径
		private List<TableInfo> tables;// 表结构，包括表名、字段名字、字段类型等。

		public String getVersion() {
			return version;
		}

		public List<TableInfo> getTables() {
			return tables;
		}

		public void setTables(List<TableInfo> tables) {
			this.tables = tables;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setDataPath(String dataPath) {
			this.dataPath = dataPath;
		}

		public static class FieldInfo {
			private String name;// 字段名字
			private String type;// 字段类型
			private String obligatory;// 是否必填

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getType() {
				return type;
			}

			public void setType(String type) {
				this.type = type;
			}

			public String getObligatory() {
				return obligatory;
			}

			public void setObligatory(String obligatory) {
				this.obligatory = obligatory;
			}
		}

		public static class TableInfo {
			private String name;
			private List<FieldInfo> fields;// 字段。

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public List<FieldInfo> getFields() {
				return fields;
			}

			public void setFields(List<FieldInfo> fields) {
				this.fields = fields;
			}
		}
	}
}
