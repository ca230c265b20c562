#import <Foundation/Foundation.h>
#import "JsonData.h"

/**
 * Base of the generated models; each one fills itself from a JSON dictionary in build.
 */
@interface {{classname}} : NSObject

- (void) build:(NSDictionary*)json;

@end
