#import <Foundation/Foundation.h>
{{imports}}
{{methods}}
