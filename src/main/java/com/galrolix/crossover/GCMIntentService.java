/*
 * Uses the GCM receiving service from the framework base class without changes.
 */
package com.galrolix.crossover;

import com.galrolix.framework.service.GCMIntentServiceBase;

public class GCMIntentService extends GCMIntentServiceBase {

}
