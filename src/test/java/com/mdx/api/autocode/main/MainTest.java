/*
 * Writes three proto files and an info file into one temporary root, runs Main once over that
 * root, and then checks the generator folders it writes there; other tests reread the protos with
 * ApiInfoList. Every test depends on generate having run first, and all of them share its output.
 */
package com.mdx.api.autocode.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mdx.api.autocode.fileread.Api;
import com.mdx.api.autocode.fileread.ApiInfo;
import com.mdx.api.autocode.fileread.ApiInfoList;
import com.mdx.api.autocode.fileread.ApiMessage;
import com.mdx.api.autocode.fileread.ApiParam;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
	@TempDir
	static Path root;

	@BeforeAll
	static void generate() throws Exception {
		Path proto = Files.createDirectory(root.resolve("proto"));
		// common.proto supplies the Page message that user.proto imports and takes as a
		// message-typed api param.
		Files.writeString(proto.resolve("common.proto"), String.join("\n",
				"package com.demo.common;",
				"option java_outer_classname = \"Common\";",
				"message Page { //分页",
				"    optional number page = 1;",
				"}"));
		Files.writeString(proto.resolve("user.proto"), String.join("\n",
				"package com.demo.user;",
				"import \"common.proto\";",
				"option java_outer_classname = \"User\";",
				"/**",
				"@api login /user/login //登录",
				"@param required string account //帐号",
				"@param optional number page = 1 //页码",
				"@return UserInfo",
				"**/",
				"/**",
				"@api find /user/find",
				"@param required string id //编号",
				"@param required Page paging",
				"@return UserInfo",
				"**/",
				"message UserInfo { //用户",
				"    required string id = 1; //编号",
				"    message Addr {",
				"        optional string city = 1;",
				"    }",
				"}"));
		Files.writeString(proto.resolve("shop.proto"), String.join("\n",
				"/*",
				" * A plain comment before the package.",
				" */",
				"package com.demo.shop;",
				"option java_outer_classname = \"Shop\";",
				"message Order {",
				"    enum State {",
				"        NEW = 1;",
				"    }",
				"    optional bytes sign = 1;",
				"    repeated int32 counts = 2;",
				"}"));
		// Maps package com.demo.user to a name and a url, which
		// apiInfoListReadsApisParamsMessagesAndInfo reads back.
		Files.writeString(proto.resolve("demo.info"), "com.demo.user main http://localhost/api\n");
		// A file left from an earlier run is removed when its folder is written again.
		Files.createDirectories(root.resolve("iosApi"));
		Files.writeString(root.resolve("iosApi/Apiold.h"), "old");
		// Main takes the root folder and reads the proto folder under it; all outputs are expected
		// as sibling folders in the root.
		Main.main(new String[] { root.toString() });
	}

	private static String read(String path) throws Exception {
		return Files.readString(root.resolve(path));
	}

	@Test
	void mainWritesEveryGeneratorsFolder() throws Exception {
		assertTrue(read("androidjson/com/demo/user/User.java").contains("public static class UserInfo extends JsonData{"));
		assertTrue(read("androidapis/com/demo/user/apis/Apilogin.java")
				.contains("public class Apilogin extends com.mdx.framework.server.api.ApiUpdate {"));
		assertTrue(read("androidapis/com/demo/user/ApisFactory.java").contains("public static Apifind getApifind(){"));
		assertTrue(read("andoridConfig/api_config.xml").contains(
				"<Url name=\"login\" type=\"21\" errorType=\"0\" cacheTime=\"1\" className=\".User$UserInfo\">/user/login</Url>"));
		assertTrue(read("iosJson/MJsonData.h").contains("@interface MJsonData : NSObject"));
		assertTrue(read("iosJson/User.h").contains("@interface UserInfo: MJsonData"));
		assertTrue(read("iosApi/ApisFactory.h").contains("+ (Apilogin*)getApilogin;"));
		assertTrue(read("iosApiJson/ApisFactory.m").contains("+ (Apifind*)getApifind{"));
		assertTrue(read("iosConfig/InitConfig.plist").contains("<string>UserInfo_Builder</string>"));
		assertTrue(read("iosConfigJson/InitConfig.plist").contains("<string>UserInfo</string>"));
		assertFalse(Files.exists(root.resolve("iosApi/Apiold.h")));
	}

	@Test
	void apiInfoListReadsApisParamsMessagesAndInfo() throws Exception {
		ApiInfoList list = new ApiInfoList();
		list.set(root.resolve("proto").toFile());
		ApiInfo user = null;
		for (ApiInfo ai : list.apiInfoList) {
			if (ai.getFileName().equals("user.proto")) {
				user = ai;
			}
		}
		// Apis keep declaration order, so index 0 is login and index 1 is find.
		Api login = user.getApis().get(0);
		assertEquals("login", login.getId());
		assertEquals("/user/login", login.getUrl());
		assertEquals("登录", login.getRemark());
		// "optional number page = 1 //..." is expected to split into have, name, default "1" and
		// remark.
		ApiParam page = login.getParamsList().get(1);
		assertEquals("optional", page.have);
		assertEquals("page", page.name);
		assertEquals("1", page.defaul);
		assertEquals("页码", page.remark);
		// find has no "//" remark, so its remark is the empty string, not null.
		assertEquals("", user.getApis().get(1).getRemark());
		// Nested messages are keyed by package, outer classname and the message chain:
		// com.demo.user + User + UserInfo + Addr.
		assertEquals("Addr", list.getMsg("com.demo.user.User.UserInfo.Addr").getName());
		assertEquals("com.demo.user.User.UserInfo", login.getRetn().getClassPack());
		// The imported common.proto resolves to an ApiInfo named by its outer classname, Common.
		assertEquals("Common", user.getImports().get(0).getName());
		assertEquals("main", list.apiconfig.get("com.demo.user").name);
		assertEquals("http://localhost/api", list.apiconfig.get("com.demo.user").url);
	}

	@Test
	void readerSkipsPlainCommentsAndEnumBlocks() throws Exception {
		ApiInfoList list = new ApiInfoList();
		list.set(root.resolve("proto").toFile());
		ApiMessage order = list.getMsg("com.demo.shop.Shop.Order");
		// The enum's NEW line must not count as a field, leaving sign and counts.
		assertEquals(2, order.getParams().size());
		assertEquals("counts", order.getParams().get(1).name);
	}

	@Test
	void androidModelTypesForBytesAndRepeatedScalarsCompile() throws Exception {
		String shop = read("androidjson/com/demo/shop/Shop.java");
		assertTrue(shop.contains("public String sign;"));
		// A repeated int32 becomes a List of boxed Integer; the space before ">" is part of the
		// expected generated text.
		assertTrue(shop.contains("public List<Integer > counts=new ArrayList<Integer > ();"));
		assertTrue(shop.contains("getJsonArray(json, \"counts\", Integer .class, counts);"));
	}

	@Test
	void androidAddsRequiredOnlyOverloadsOnlyForOptionalParams() throws Exception {
		String login = read("androidapis/com/demo/user/apis/Apilogin.java");
		// Splitting with limit -1 gives one more piece than there are matches; login's optional
		// page adds a required-only overload, so two gets, while find, with only required params,
		// gets one.
		assertEquals(2, login.split("public UpdateOne get\\(", -1).length - 1);
		assertTrue(login.contains("public UpdateOne get(Context context, Object parent, String method,String account) {"));
		assertTrue(login.contains("{\"page\",\"1\"}"));
		String find = read("androidapis/com/demo/user/apis/Apifind.java");
		assertEquals(1, find.split("public UpdateOne get\\(", -1).length - 1);
		// A message param is typed by its full class path plus .Builder, and the id param is
		// renamed mid.
		assertTrue(find.contains("String method,String mid,com.demo.common.Common.Page.Builder paging) {"));
	}

	@Test
	void keywordFieldNamesAreRenamedInAndroidAndIosModels() throws Exception {
		String android = read("androidjson/com/demo/user/User.java");
		// The field id is renamed mid in both the Android and iOS models, but the JSON key read
		// stays "id".
		assertTrue(android.contains("public String mid; //编号"));
		assertTrue(android.contains("mid= getJsonString(json,\"id\");"));
		assertTrue(read("iosJson/User.h").contains("@property(retain) NSString *mid;"));
		assertTrue(read("iosJson/User.m").contains("mid=[JsonData getJsonString:json key:@\"id\"];"));
	}

	@Test
	void iosApiClassesAreWrittenAndRegistered() throws Exception {
		for (String name : new String[] { "Apilogin.h", "Apilogin.m", "Apifind.h", "Apifind.m" }) {
			assertTrue(new File(root.toFile(), "iosApi/" + name).isFile(), name);
		}
		String head = read("iosApi/ApisFactory.h");
		assertTrue(head.contains("#import \"Apilogin.h\"") && head.contains("#import \"Apifind.h\""));
		assertTrue(head.contains("+ (Apifind*)getApifind;"));
		String factory = read("iosApi/ApisFactory.m");
		assertTrue(factory.contains("+ (Apilogin*)getApilogin{") && factory.contains("return [[Apifind alloc] init];"));
		// As getSignature builds it, the first argument has no label and each later one is
		// labelled by its name: account, then " page:(NSString*)page".
		assertTrue(read("iosApi/Apilogin.h").contains("- (void)get:(NSString*)account page:(NSString*)page;"));
		// page has default 1, so getBody emits a nil check that sends "1".
		assertTrue(read("iosApi/Apilogin.m").contains("@[@\"page\", page==nil?@\"1\":page]"));
		// Page is not number, string or boolean, so find has one argument, mid, still sent under
		// its proto name "id".
		assertTrue(read("iosApi/Apifind.m").contains("- (void)get:(NSString*)mid{\n\t[self get:@\"find\" params:@[\n\t\t@[@\"id\", mid]]];"));
	}

	@Test
	void iosCallbackClassHasBuilderSuffixUnlessDatatypeIsJson() throws Exception {
		// Per getMark, the iosApiJson output lacking _Builder implies that generator runs with
		// DATATYPE set to JSON.
		assertTrue(read("iosApi/Apilogin.h").contains("@callback UserInfo_Builder\n"));
		assertTrue(read("iosApiJson/Apilogin.h").contains("@callback UserInfo\n"));
	}
}
