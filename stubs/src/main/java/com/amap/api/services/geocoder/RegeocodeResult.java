// Stands in for AMap search's RegeocodeResult (search jar unusable here, see GUIDE.md); the code only
// names it in its listener.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
