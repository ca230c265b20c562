{{imports}}

@implementation {{classname}}

{{methods}}

@end
