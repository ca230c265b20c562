#import <Foundation/Foundation.h>
{{imports}}

/**
 * {{mark}}
 */
@interface {{classname}} : ApiUpdate
{{methods}}

@end
