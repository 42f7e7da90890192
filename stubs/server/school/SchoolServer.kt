/*
 * Replacement of the school's server, which can't be reached from here. It is not the school's
 * code: a small HTTP server on loopback (the JDK's com.sun.net.httpserver, with Gson) that serves
 * the scripts the app calls, from the JSON data file it is given (stubs/server/escuela.json):
 * the teacher's data set, sign-in, receiving daily and hourly attendance records, and handing the
 * stored daily records back. What it receives is kept in memory while it runs.
 */
package school

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.math.BigInteger
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest

class SchoolServer(archivo: File) {
    private val datos = JsonParser.parseString(archivo.readText()).asJsonObject
    private val docente = datos.getAsJsonObject("docente")
    private val codigo = docente["codigo"].asString
    private val clave = docente["clave"].asString

    /** Daily records: those of the data file, then those received. */
    val registrosDias: JsonArray = datos.getAsJsonArray("asistencia_dias")
    /** Hourly records received. */
    val registrosHoras = JsonArray()

    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val url: String get() = "http://127.0.0.1:${http.address.port}/"

    init {
        http.createContext("/") { intercambio ->
            val cuerpo = intercambio.requestBody.readBytes().toString(Charsets.UTF_8)
            val p = formulario(intercambio.requestURI.rawQuery) + formulario(cuerpo)
            val respuesta = synchronized(this) {
                when (intercambio.requestURI.path.substringAfterLast('/')) {
                    "validarUsuario.php" -> validarUsuario(p)
                    "cargarInformacion.php" -> cargarInformacion(p)
                    "subirArchivoFaltas.php" -> recibir(p, registrosDias, "sincromizado",
                        listOf("quimestre", "parcial", "curso", "alumno", "fecha"))
                    "subirArchivoFaltasHoras.php" -> recibir(p, registrosHoras, "sincronizado",
                        listOf("alumno", "hora", "fechaAsist", "quimestre", "parcial"))
                    "sincronizar_asiste_dias.php" -> sincronizar(p)
                    else -> null
                }
            }
            val bytes = (respuesta?.toString() ?: "{}").toByteArray(Charsets.UTF_8)
            intercambio.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            intercambio.sendResponseHeaders(if (respuesta == null) 404 else 200, bytes.size.toLong())
            intercambio.responseBody.use { it.write(bytes) }
        }
    }

    fun start() = http.start()

    fun stop() = http.stop(0)

    private fun formulario(texto: String?): Map<String, String> =
        (texto ?: "").split('&').filter { it.contains('=') }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    private fun md5(texto: String): String =
        String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(texto.toByteArray())))

    private fun validarUsuario(p: Map<String, String>) = JsonObject().apply {
        val valido = p["usuario"] == docente["nombre"].asString && p["clave"] == clave
        addProperty("estado", if (valido) "TRUE" else "FALSE")
        addProperty("info", if (valido) "BIENVENIDO" else "USUARIO O CLAVE INCORRECTOS")
        addProperty("usuario", if (valido) codigo else "")
    }

    private fun cargarInformacion(p: Map<String, String>) = JsonObject().apply {
        if (p["usuario"] != codigo) {
            addProperty("estado", "FALSE")
            addProperty("info", "NO EXISTE EL DOCENTE ${p["usuario"]}")
            return@apply
        }
        addProperty("estado", "TRUE")
        addProperty("info", "DATOS DEL DOCENTE ${docente["nombre"].asString}")
        for (clave in listOf("periodo", "curso", "quimestre", "parcial", "alumnos", "tipo_faltas",
                "hora_clase", "vista_materia", "horario_materia")) {
            add(clave, datos[clave])
        }
    }

    /**
     * Stores each record of detalle, replacing the stored one with the same values in campos;
     * the app's "no records" placeholder is no record.
     */
    private fun recibir(p: Map<String, String>, registros: JsonArray, estado: String, campos: List<String>) = JsonObject().apply {
        val detalle = JsonParser.parseString(p["detalle"] ?: "[]").asJsonArray.map { it.asJsonObject }
            .filter { it[estado]?.asString != "NO EXISTEN REGISTROS PARA MOSTRAR" }
        val mensaje = when {
            p["codNotes"] != codigo || p["pass"] != md5("<SALT_PREFIX>" + p["codNotes"] + p["usuLog"] + "<SALT_SUFFIX>") ->
                "CREDENCIALES NO VALIDAS"
            detalle.isEmpty() -> "NO EXISTEN REGISTROS PARA ENVIAR"
            else -> null
        }
        if (mensaje == null) {
            for (registro in detalle) {
                registros.asList().removeIf { previo -> campos.all { previo.asJsonObject[it]?.asString == registro[it]?.asString } }
                registros.add(registro)
            }
        }
        addProperty("estado", mensaje == null)
        addProperty("codigo", if (mensaje == null) detalle.size else 0)
        addProperty("mensaje", mensaje ?: "SE RECIBIERON ${detalle.size} REGISTROS")
    }

    /** The teacher's stored daily records of one quimestre and parcial, as the app reads them. */
    private fun sincronizar(p: Map<String, String>) = JsonObject().apply {
        val razon = when {
            p["usuario"] != codigo || p["clave"] != clave -> "USUARIO O CLAVE INCORRECTOS"
            p["pass"] != md5("#NOTES@" + codigo + "--" + clave + "&NOTES$") -> "CLAVE DE ACCESO NO VALIDA"
            else -> null
        }
        if (razon != null) {
            addProperty("estado", "ERROR")
            addProperty("info", razon)
            return@apply
        }
        val lista = JsonArray()
        registrosDias.map { it.asJsonObject }
            .filter { it["quimestre"].asString == p["quimestre"] && it["parcial"].asString == p["parcial"] }
            .forEachIndexed { i, r ->
                lista.add(JsonObject().apply {
                    addProperty("codigo", (i + 1).toString())
                    for (campo in listOf("quimestre", "parcial", "curso", "alumno", "tipo", "fechaReg")) {
                        addProperty(campo, r[campo].asString)
                    }
                    addProperty("hora", "")
                    addProperty("fechaAsist", r["fecha"].asString)
                })
            }
        addProperty("estado", "OK")
        add("info", JsonObject().apply { add("datos", lista) })
    }
}
