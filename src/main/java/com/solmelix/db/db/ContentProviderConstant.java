/*
 * Defines two content-provider authority strings and, in a nested class, turns each one into a
 * content URI by putting the content scheme in front of it.
 */
package com.solmelix.db.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class ContentProviderConstant {

	// 声明授权主体，程序中通过这个唯一标识来访问内容提供者
	public static final String AUTHORITY_1 = "com.dalrevan.www.j.db.MyContentProvider";
	public static final String AUTHORITY_2 = "com.dalrevan.www.j.db.SubjectTypeProvider";

	public static final class UserContentProvider_1 implements BaseColumns {
		/**
		 * Each URI holds only the authority and no table path, so it points at the provider as a
		 * whole.
		 */
		public static final Uri CONTENT_URI_1 = Uri.parse("content://" + ContentProviderConstant.AUTHORITY_1);
		public static final Uri CONTENT_URI_2 = Uri.parse("content://" + ContentProviderConstant.AUTHORITY_2);

	}
}
