// Stand-in for the Marfeel compass SDK's MultimediaMetadata (the SDK is not served by any registry
// here): the app passes it empty.
package com.marfeel.compass.core.model.multimedia

class MultimediaMetadata
