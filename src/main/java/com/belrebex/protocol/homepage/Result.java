package com.belrebex.protocol.homepage;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.component.aace.packer.PackData;
import java.util.ArrayList;

/**
 * Wire struct: a field-count byte, then each field as a type tag and its value, in names() order.
 */
public class Result implements Packable {

	public static ArrayList<String> names() {
		ArrayList<String> name = new ArrayList<String>(0);
		return name;
	}

	public Result() {

	}

	@Override
	public int size() {
		// The field-count byte plus one type tag per field (lists and maps add their element tags).
		int size = 1;
		return size;
	}

	@Override
	public void packData(PackData o) {
		o.writeType((byte) 0);
	}

	@Override
	public void unpackData(PackData o) throws PackException {
		byte length = o.readLength();
		if (length < 0) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		for (int i = 0; i < length; ++i) {
			o.skip();
		}
	}
}
