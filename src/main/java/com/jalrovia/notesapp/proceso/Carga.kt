/*
 * Moves attendance data between the local database and the server using Volley, driven by three
 * buttons on one screen. The upload button reads pending records through NotesDBOpenHelper, turns
 * them into JSON with Gson and posts them with an MD5 credential hash; a true "estado" in the
 * reply triggers a local state update. The refresh button downloads the user's catalog as JSON,
 * and llenarTablas inserts each row that the matching local lookup reports as absent. The third
 * button opens SincronizarAsistenciaDias. Both network paths share one lazily created request
 * queue, while the progress dialog is used only by the upload.
 */
package com.jalrovia.notesapp.proceso

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import com.jalrovia.notesapp.DatosUsuario
import com.jalrovia.notesapp.GlobalVariable
import com.jalrovia.notesapp.NotesDBOpenHelper
import com.jalrovia.notesapp.R
import com.jalrovia.notesapp.asist.hora.HoraClase
import com.jalrovia.notesapp.asist.hora.HorarioMateria
import com.jalrovia.notesapp.asist.hora.VistaMateria
import com.jalrovia.notesapp.datos.usuario.AlumnoKot
import com.jalrovia.notesapp.datos.usuario.CursoKot
import com.jalrovia.notesapp.datos.usuario.ParcialKot
import com.jalrovia.notesapp.datos.usuario.QuimestreKot
import com.jalrovia.notesapp.datos.usuario.TipoFaltaKot

import java.math.BigInteger
import java.security.MessageDigest

import org.json.JSONObject

class Carga : AppCompatActivity() {

    val TAG = "Handy Opinion Tutorials"
    /**
     * Built once per instance from GlobalVariable.urlServidor, so that value must already be set
     * when the activity is created.
     */
    val serverAPIURL = GlobalVariable.urlServidor + "subirArchivoFaltas.php"
    /**
     * Kept as a field so both Volley callbacks of enviarRegistros can dismiss the dialog; it stays
     * null until the first upload.
     */
    var dialog: ProgressDialog? = null
    /**
     * Created on first use by either enviarRegistros or datosUsuario and then reused, so repeated
     * taps add to one queue.
     */
    var volleyRequestQueue: RequestQueue? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_carga)
        // Only click listeners are attached here; no network or database work starts until a
        // button is tapped.
        fClick()
        ActualizarInfo()
        fDescargarAsistencia()

    }

    /**
     * Hashes the UTF-8 bytes with MD5 and prints 32 lowercase hex digits. Signum 1 makes
     * BigInteger read the digest as positive. %032x puts back the leading zeros the number drops,
     * so a digest starting with byte 0x0a prints as "0a…" and not "a…".
     */
    fun md5Hash(input: String): String {
        val md = MessageDigest.getInstance("MD5")
        val bigInt = BigInteger(1, md.digest(input.toByteArray(Charsets.UTF_8)))
        return String.format("%032x", bigInt)
    }

    private fun fClick(){
        findViewById<Button>(R.id.btnEnvio).setOnClickListener {
            enviarRegistros()
        }
    }
    /**
     * Reads the rows returned by recAtrasoFaltaCarga and serializes them to a JSON string, which
     * becomes the "detalle" form field of the upload.
     */
    fun datos(): String {
        val curCarga = NotesDBOpenHelper(this, null).recAtrasoFaltaCarga()
        val gson = Gson()
        val str = gson.toJson(curCarga)
        return str
    }
    /**
     * Upload path: show a blocking dialog, build form fields, queue a POST, then react in exactly
     * one of the two listeners, each of which dismisses the dialog.
     */
    fun enviarRegistros() {
        volleyRequestQueue = volleyRequestQueue ?: Volley.newRequestQueue(this)

        // this is the loading symbol (showing the user that it's running in background)
        dialog = ProgressDialog.show(
            this@Carga, "NOTES-APP",
            "Por Favor Espere...", true
        )
        // credential hash expected by the server
        var pass: String = "<SALT_PREFIX>"+GlobalVariable.codNotes+GlobalVariable.usuarioLog+"<SALT_SUFFIX>"
        // The server has to build the same string in the same order (prefix, codNotes, usuarioLog,
        // suffix) for the digest to match; only the hex digest is sent.
        pass = md5Hash(pass)

        val queryParams: MutableMap<String, String> = HashMap()
        queryParams["usuLog"] = GlobalVariable.usuarioLog
        queryParams["codNotes"] = GlobalVariable.codNotes
        queryParams["pass"] = pass
        // datos() runs right here on the calling thread, before the request is queued, so records
        // written after this point are not part of this upload.
        queryParams["detalle"] = datos()

        val stringRequest: StringRequest = object : StringRequest(
            Request.Method.POST, serverAPIURL,
            Response.Listener { response ->
                Log.e(TAG, "response: $response")
                // Dismissed before parsing so the dialog also closes when the parsing below
                // throws.
                dialog?.dismiss()
                try {
                    // The body must be a JSON object holding "estado", "codigo" and "mensaje". A
                    // non-JSON body or a missing key throws into the catch, which shows the
                    // connection message even though the server did answer.
                    val jsonObject = JSONObject(response)
                    val success = jsonObject.getBoolean("estado")
                    val code = jsonObject.getInt("codigo")
                    val message = jsonObject.getString("mensaje")
                    if (success)
                    {
                        // The local update runs only when "estado" is true; in either case the
                        // server's "mensaje" is shown next.
                        NotesDBOpenHelper(this@Carga, null).sinctEstadoAtrasoFalta()
                    }
                    Toast.makeText(this@Carga, message, Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    Log.e(TAG, "problem occurred")
                    e.printStackTrace()
                    Toast.makeText(
                        this@Carga,
                        "NO SE PUDO CONECTAR CON EL SERVIDOR",
                        Toast.LENGTH_LONG
                    ).show()
                }
            },
            Response.ErrorListener { error ->
                Log.e(
                    TAG,
                    "problem occurred, volley error: " + error.message
                )
                // Network errors, timeouts and HTTP error statuses arrive here instead of the
                // success listener, so the dialog is closed on this path as well.
                dialog?.dismiss()
                Toast.makeText(this@Carga, "NO SE PUDO CONECTAR CON EL SERVIDOR", Toast.LENGTH_LONG).show()
            }) {

            // Volley sends these params as a form-encoded POST body; the map is captured from the
            // enclosing call, so every field must be filled before the request is queued.
            @Throws(AuthFailureError::class)
            override fun getParams(): Map<String, String> {
                return queryParams
            }

            // Returns an empty header map, so only Volley's default headers go out.
            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                return HashMap()
            }
        }
        volleyRequestQueue?.add(stringRequest)
    }
    /**
     * Parses the downloaded JSON into DatosUsuario and walks its sections in a fixed order. A null
     * list skips its section. For each element, a buscar* lookup answering "0" means the row is
     * absent, and only then is add* called, so rows already stored are never updated.
     */
    fun llenarTablas(info: String){
        val Datos = Gson().fromJson(info, DatosUsuario::class.java)

        //TABLA TIPO FALTAS
        val cntTipoF = Datos.tipo_faltas?.size
            // The period is checked only inside this block, so a reply without tipo_faltas also
            // leaves the period untouched.
            if (cntTipoF != null){
                val part = NotesDBOpenHelper(this,null)
                // A size of 0 gives the empty range 1..0, so nothing is added; f - 1 turns the
                // 1-based counter into a list index.
                for (f in 1..cntTipoF){
                        // toString on a null property yields the text "null", so an element
                        // without codigo is looked up and stored under "null".
                        val cod = Datos.tipo_faltas?.get(f - 1)?.codigo.toString()
                        val nom = Datos.tipo_faltas?.get(f - 1)?.nombre.toString()
                        val db = TipoFaltaKot(cod,nom)
                    val dbHandler = NotesDBOpenHelper(this,null)
                        var curTipoF = dbHandler.buscarTipoFalta(cod)
                        when (curTipoF)
                        {
                            "0"->{
                                dbHandler.addTipoFalta(db)
                            }
                        }
                }
                var curP = part.buscarPeriodo(Datos.periodo)
                when (curP)
                {
                    "0"->{
                        part.addPeriodo(Datos.periodo)
                    }
                }
            }
        //FIN TABLA TIPO FALTAS
        //TABLA CURSOS
        val cntCurso = Datos.curso?.size
        if (cntCurso != null){
            val part = NotesDBOpenHelper(this,null)
            for (f in 1..cntCurso){
            val cod = Datos.curso?.get(f - 1)?.codigo.toString()
            val nom = Datos.curso?.get(f - 1)?.nombre.toString()
            val par = Datos.curso?.get(f - 1)?.paralelo.toString()
            val ord = Datos.curso?.get(f - 1)?.orden.toString()
            val hor = Datos.curso?.get(f - 1)?.horario.toString()
            val db = CursoKot(cod,nom,par,ord,hor)
            val dbHandler = NotesDBOpenHelper(this,null)
            // Courses are matched by code only, so a second entry with a known code but a
            // different paralelo is skipped.
            var curTipoF = dbHandler.buscarCurso(cod)
            when (curTipoF)
            {
                "0"->{
                    dbHandler.addCurso(db)
                }
            }
        }}
        //FIN TABLA CURSOS
        //TABLA QUIMESTRES
        val cntQuimestre = Datos.quimestre?.size
        if (cntQuimestre != null) {
            val dbHandler = NotesDBOpenHelper(this, null)
            for (f in 1..cntQuimestre) {
                val cod = Datos.quimestre?.get(f - 1)?.codigo.toString()
                val nom = Datos.quimestre?.get(f - 1)?.nombre.toString()
                val quim = QuimestreKot(cod, nom)
                val db = NotesDBOpenHelper(this, null)
                // Quimestres are matched by code only; the outer dbHandler is not used for this
                // lookup.
                var curQuimestre = db.buscarQuimestre(cod)
                when (curQuimestre) {
                    "0" -> {
                        db.addQuimestre(quim)
                    }
                }
            }
        }
        //FIN TABLA QUIMESTRES
        //TABLA PARCIALES
        val cntParcial = Datos.parcial?.size
        if (cntParcial != null)
        {
            for (f in 1..cntParcial)
            {
                val cod = Datos.parcial?.get(f - 1)?.codigo.toString()
                val par = Datos.parcial?.get(f - 1)?.nombre.toString()
                val parcial = ParcialKot(cod,par)
                val db = NotesDBOpenHelper(this,null)
                // Parciales are matched by code only, like quimestres.
                var curParcial = db.buscarParcial(cod)
                when (curParcial)
                {
                    "0"->{
                        db.addParcial(parcial)
                    }
                }
            }
        }
        //FIN TABLA PARCIALES
        //TABLA ALUMNOS
        val cntAlumnos = Datos.alumnos?.size
        if (cntAlumnos != null)
        {
            for (f in 1..cntAlumnos)
            {
                val cod = Datos.alumnos?.get(f - 1)?.codigo.toString()
                val no = Datos.alumnos?.get(f - 1)?.no.toString()
                val nombre = Datos.alumnos?.get(f - 1)?.nombre.toString()
                val curso = Datos.alumnos?.get(f - 1)?.curso.toString()
                val estado = Datos.alumnos?.get(f - 1)?.estadoAl.toString()
                // The constructor takes the course before the name, which is the reverse of the
                // order the values are read in above.
                val alumno = AlumnoKot(cod,no,curso,nombre,estado)
                val db = NotesDBOpenHelper(this,null)
                // Students are matched by code and course together, so the same code in two
                // courses yields two rows.
                var curAlumno = db.buscarAlumno(cod,curso)
                when (curAlumno)
                {
                    "0"->{
                        db.addAlumno(alumno)
                    }
                }
            }
        }
        //FIN TABLA ALUMNOS
        //TABLA HORA CLASE
        val cntHorarioDia = Datos.hora_clase?.size
        if (cntHorarioDia != null)
        {
            for (f in 1..cntHorarioDia)
            {
                val cod = Datos.hora_clase?.get(f - 1)?.codigo.toString()
                val jor = Datos.hora_clase?.get(f - 1)?.jornada.toString()
                val ciclo = Datos.hora_clase?.get(f - 1)?.ciclo.toString()
                // The day value comes from the element's estado property.
                val dia = Datos.hora_clase?.get(f - 1)?.estado.toString()
                val h1 = Datos.hora_clase?.get(f - 1)?.hora_i.toString()
                val h2 = Datos.hora_clase?.get(f - 1)?.hora_f.toString()
                val hora = HoraClase(cod,jor,ciclo,dia,h1,h2)
                val db = NotesDBOpenHelper(this,null)
                // This lookup and the two that follow receive the whole object, so what counts as
                // a duplicate is decided inside the helper.
                var curhora = db.buscarHoraClase(hora)
                when (curhora)
                {
                    "0"->{
                        db.addHoraClase(hora)
                    }
                }
            }
        }
        //FIN TABLA HORAS CLASE
        //TABLA VISTA MATERIAS
        val cntVistaMateria = Datos.vista_materia?.size
        if (cntVistaMateria != null)
        {
            for (f in 1..cntVistaMateria)
            {
                val cod = Datos.vista_materia?.get(f - 1)?.codigo.toString()
                val vispor = Datos.vista_materia?.get(f - 1)?.tipo.toString()
                val pcurso = Datos.vista_materia?.get(f - 1)?.curso.toString()
                val vmateria = Datos.vista_materia?.get(f - 1)?.nombre.toString()
                // The constructor takes the course before the type, in a different order from the
                // reads above.
                val vista = VistaMateria(cod,pcurso,vispor,vmateria)
                val db = NotesDBOpenHelper(this,null)
                var curVi = db.buscarVistaMateria(vista)
                when (curVi)
                {
                    "0"->{
                        db.addVistaMateria(vista)
                    }
                }
            }
        }
        //FIN TABLA VISTA MATERIA
        //TABLA HORAMATERIA
        val cntHorario = Datos.horario_materia?.size
        if (cntHorario != null)
        {
            for (f in 1..cntHorario)
            {
                val cod = Datos.horario_materia?.get(f - 1)?.codigo.toString()
                val dia = Datos.horario_materia?.get(f - 1)?.dia.toString()
                val hora = Datos.horario_materia?.get(f - 1)?.hora.toString()
                val vima = Datos.horario_materia?.get(f - 1)?.vima.toString()
                val horario = HorarioMateria(cod,dia,hora,vima)
                val db = NotesDBOpenHelper(this,null)
                var curHo = db.buscarHorarioMateria(horario)
                when (curHo)
                {
                    "0"->{
                        db.addHorarioMateria(horario)
                    }
                }
            }
        }
        //FIN TABLA HORARIO MATERIA

    }
    /**
     * Sends a GET with the user code appended to the query string as is. The reply is handled
     * later in the listener, so the value returned here never depends on the server's answer.
     */
    private fun datosUsuario(codUsuario: String):String{
        val retorno = "retono"
        val tvResultado  = findViewById<TextView>(R.id.tvResultado)
        // Reuses the shared queue, creating and storing it if the upload path has not done so yet.
        val queue = volleyRequestQueue ?: Volley.newRequestQueue(this).also { volleyRequestQueue = it }
        val ip = GlobalVariable.urlServidor + "cargarInformacion.php?usuario=$codUsuario"
        val jR = JsonObjectRequest(Request.Method.GET,ip,null,
            Response.Listener {

                // The body is parsed here only to check "estado"; llenarTablas parses the same
                // text again.
                val Datos = Gson().fromJson(it.toString(), DatosUsuario::class.java)
                // Matches only the exact text "TRUE". Any other value, including lowercase, shows
                // the server's "info" instead of filling tables.
                if (Datos.estado == "TRUE"){
                    llenarTablas(it.toString())
                    Toast.makeText(applicationContext,"REGISTROS COPIADOS CORRECTAMENTE",Toast.LENGTH_LONG).show()
                }else{
                    Toast.makeText(applicationContext,Datos.info,Toast.LENGTH_SHORT).show()
                }
            },
            Response.ErrorListener {
                // Shown for any Volley failure; no table is touched on this path.
                Toast.makeText(applicationContext, "NO SE PUDO CONECTAR CON EL SERVIDOR", Toast.LENGTH_LONG).show()
            })

        queue.add(jR)
        return retorno
    }

    fun ActualizarInfo(){
        findViewById<Button>(R.id.btnActInfo).setOnClickListener {
            // The user code sent to the server is GlobalVariable.codNotes.
            datosUsuario(GlobalVariable.codNotes)
        }
    }

    private fun fDescargarAsistencia(){
        findViewById<Button>(R.id.btnSincromizar).setOnClickListener {
            // Opens the day-by-day attendance sync screen; this activity stays on the back stack
            // underneath it.
            val intent = Intent(this, SincronizarAsistenciaDias::class.java)
            startActivity(intent)
        }
    }

}
