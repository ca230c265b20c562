#import "{{classname}}.h"

@implementation {{classname}}

- (void) build:(NSDictionary*)json{
}

@end
