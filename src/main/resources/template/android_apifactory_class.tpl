package {{package}};
{{imports}}

/**
 * {{mark}}
 */
public class {{classname}} {
{{methods}}
}
