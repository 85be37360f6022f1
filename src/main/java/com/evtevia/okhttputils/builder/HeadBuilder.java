/*
 * Builds a HEAD request from the inherited url, tag, params, headers and id, with null for both
 * leading OtherRequest arguments.
 */
package com.evtevia.okhttputils.builder;

import com.evtevia.okhttputils.request.OtherRequest;
import com.evtevia.okhttputils.request.RequestCall;

public class HeadBuilder extends GetBuilder
{
    @Override
    public RequestCall build()
    {
        return new OtherRequest(null, null, "HEAD", url, tag, params, headers,id).build();
    }
}
