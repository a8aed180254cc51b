package com.valvovia.tsal.net;

import com.google.gson.reflect.TypeToken;
import com.valvovia.tsal.dto.AirportandCityCodeDTO;

import java.util.List;

/**
 * The subclass keeps the element type List<AirportandCityCodeDTO> available to
 * Gson, which a plain List.class would lose.
 */
class AirportCodeListType extends TypeToken<List<AirportandCityCodeDTO>> {
}
