#import <Foundation/Foundation.h>
{{imports}}

/**
 * {{mark}}
 */
@interface {{classname}} : NSObject
{{methods}}

@end
