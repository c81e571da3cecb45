package za.org.alromex.anyhockey.service

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

// A game result arrives either as a JSON object or as a plain boolean
class GameResultDeserializer: JsonDeserializer<GameResultType> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): GameResultType {
        return if(json?.isJsonObject == true) {
            // Targets the concrete subclass so that Gson does not hand the element back to this
            // deserializer.
            context!!.deserialize<GameResultType>(json, GameResultType.GameResultObject::class.java)!!
        } else {
            // Anything that is not an object is read as a boolean.
            GameResultType.GameResultBoolean(json!!.asBoolean)
        }
    }
}
