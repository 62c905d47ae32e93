// Stand-in for the Morph mod: com.eltelio.morph.common.resource.ResourceHandler, only its Gson.
package com.eltelio.morph.common.resource;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class ResourceHandler {
    public static Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
}
