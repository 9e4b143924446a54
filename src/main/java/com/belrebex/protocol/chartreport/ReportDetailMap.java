package com.belrebex.protocol.chartreport;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 * A report's detail (ChartReport.getReportDetail) as its screen shows it: its title and its table's rows, each a list of cells.
 */
public class ReportDetailMap implements Packable {
	protected String title_;
	protected ArrayList<ArrayList<String>> rows_;

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(2);
		name.add("title");
		name.add("rows");
		return name;
	}

	public ReportDetailMap() {

	}

	public String getTitle() {
		return title_;
	}

	public void setTitle(String value) {
		title_ = value;
	}

	public ArrayList<ArrayList<String>> getRows() {
		return rows_;
	}

	public void setRows(ArrayList<ArrayList<String>> value) {
		rows_ = value;
	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 5;
		size += PackData.stringSize(title_);
		if (rows_ == null) {
			++size;
		} else {
			size += PackData.intSize(rows_.size());
			for (ArrayList<String> e : rows_) {
				size += PackData.intSize(e.size());
				for (String c : e) {
					size += PackData.stringSize(c);
				}
			}
		}
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 2);
		o.writeType((byte) 3);
		o.writeString(title_);
		o.writeType((byte) 4);
		o.writeType((byte) 4);
		o.writeType((byte) 3);
		if (rows_ == null) {
			o.writeType((byte) 0);
		} else {
			o.writeInt(rows_.size());
			for (ArrayList<String> e : rows_) {
				o.writeInt(e.size());
				for (String c : e) {
					o.writeString(c);
				}
			}
		}
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		title_ = o.readString();
		if (!PackData.typeMatches(o.readTypeInfo().type, (byte) 4)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		{
			int n = o.readInt();
			if (n > 10485760 || n < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			rows_ = new ArrayList<ArrayList<String>>(n);
			for (int i = 0; i < n; ++i) {
				int m = o.readInt();
				if (m > 10485760 || m < 0) {
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}
				ArrayList<String> e = new ArrayList<String>(m);
				for (int j = 0; j < m; ++j) {
					e.add(o.readString());
				}
				rows_.add(e);
			}
		}
		for (int i = 2; i < length; ++i) {
			o.skip();
		}
	}
}
