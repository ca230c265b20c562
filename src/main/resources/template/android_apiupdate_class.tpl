package {{package}};

import android.content.Context;

import com.mdx.framework.server.api.*;
{{imports}}
/**
 * {{mark}}
 */
public class {{classname}} extends {{parentClass}} {
{{methods}}
}
