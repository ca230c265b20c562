package {{package}};

import org.json.JSONObject;

import com.mdx.framework.server.api.*;
{{imports}}
/**
 * {{mark}}
 */
public class {{classname}} {
{{methods}}
}
