package com.jalrovia.notesapp

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalrovia.notesapp.asist.hora.AsistenciaPorHora
import com.jalrovia.notesapp.asist.hora.AsistenciaPorHoraReg
import com.jalrovia.notesapp.proceso.Carga
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import school.SchoolServer
import java.io.File

/**
 * Test helpers: each test gets the school server's replacement on loopback with the shipped data
 * file, and drives the app's real screens the way a teacher does.
 */
abstract class ConServidor {
    lateinit var servidor: SchoolServer

    @Before
    fun iniciarServidor() {
        servidor = SchoolServer(File("stubs/server/escuela.json"))
        servidor.start()
        GlobalVariable.urlServidor = servidor.url
        GlobalVariable.usuarioLog = "0"
        GlobalVariable.codNotes = "0"
    }

    @After
    fun detenerServidor() = servidor.stop()

    /** Runs the main looper until condicion holds: Volley hands its replies to it. */
    fun esperar(condicion: () -> Boolean) {
        val limite = System.currentTimeMillis() + 15000
        while (!condicion()) {
            check(System.currentTimeMillis() < limite) { "no reply in time" }
            idle()
            Thread.sleep(20)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun <T : Activity> abrir(clase: Class<T>): T = Robolectric.buildActivity(clase).setup().get()

    /** Opens the screen that actividad started last, checking it is of class clase. */
    fun <T : Activity> siguiente(actividad: Activity, clase: Class<T>): T {
        val intent = shadowOf(actividad).nextStartedActivity
        assertEquals(clase.name, intent.component!!.className)
        return Robolectric.buildActivity(clase, intent).setup().get()
    }

    fun ingresar(clave: String = "notas2026", recordar: Boolean = false): Ingreso {
        val ingreso = abrir(Ingreso::class.java)
        ingreso.findViewById<EditText>(R.id.etUsuario).setText("mlopez")
        ingreso.findViewById<EditText>(R.id.etClave).setText(clave)
        ingreso.findViewById<CheckBox>(R.id.cbRecordar).isChecked = recordar
        ingreso.findViewById<Button>(R.id.btnIngresar).performClick()
        return ingreso
    }

    /** Signs the data file's teacher in, up to the main menu's start. */
    fun ingresarAlMenu() {
        val ingreso = ingresar()
        esperar { shadowOf(ingreso).nextStartedActivity != null }
    }

    /** Signs the data file's teacher in, and loads the teacher's data with Carga's ACTUALIZAR. */
    fun ingresarYCargar() {
        ingresarAlMenu()
        assertEquals("REGISTROS COPIADOS CORRECTAMENTE", pulsar(abrir(Carga::class.java), R.id.btnActInfo))
    }

    /** Presses a button that asks the server, and returns the toast that its reply shows. */
    fun pulsar(actividad: Activity, boton: Int): String {
        val antes = ShadowToast.shownToastCount()
        actividad.findViewById<Button>(boton).performClick()
        esperar { ShadowToast.shownToastCount() > antes }
        return ShadowToast.getTextOfLatestToast()
    }

    /** Rows of each table that the teacher's data fills. */
    fun cuentas(): Map<String, Int> = listOf("tipo_falta", "periodo", "curso", "quimestre", "parcial", "alumno",
        "hora_clase", "vista_materia", "horario_materia").associateWith { filas("SELECT * FROM $it").size }

    val cuentasDelServidor = mapOf("tipo_falta" to 4, "periodo" to 1, "curso" to 3, "quimestre" to 5, "parcial" to 3,
        "alumno" to 7, "hora_clase" to 3, "vista_materia" to 2, "horario_materia" to 5)

    /** vista_materia as the data file gives it: codigo, curso, tipo, nombre. */
    val materiasDelServidor = listOf(listOf("100", "20", "1", "MATEMATICA"), listOf("101", "20", "1", "LENGUA"))

    /** Restarts the server's replacement with the data file as cambio leaves it. */
    fun servirDatos(cambio: (JsonObject) -> Unit) {
        servidor.stop()
        val datos = JsonParser.parseString(File("stubs/server/escuela.json").readText()).asJsonObject
        cambio(datos)
        val archivo = File.createTempFile("escuela", ".json").apply { deleteOnExit(); writeText(datos.toString()) }
        servidor = SchoolServer(archivo)
        servidor.start()
        GlobalVariable.urlServidor = servidor.url
    }

    /** AsistenciaDiaria: first trimester, the course, then a tap on the student. */
    fun abrirRegistroDiario(curso: String, alumno: String): AsistenciaDiariaReg {
        val diaria = abrir(AsistenciaDiaria::class.java)
        elegir(diaria, R.id.spinQuimestre, "PRIMER TRIMESTRE")
        elegir(diaria, R.id.spinCurso, curso)
        tocar(diaria, R.id.listViewAlumnos, alumno)
        return siguiente(diaria, AsistenciaDiariaReg::class.java)
    }

    /** AsistenciaPorHora: Wednesday 16/12/2026 from the date picker, the terms, then its first hour. */
    fun elegirHora(quimestre: String): AsistenciaPorHora {
        val horas = abrir(AsistenciaPorHora::class.java)
        horas.findViewById<TextView>(R.id.editFechaHoras).performClick()
        val dialogo = ShadowDialog.getLatestDialog() as DatePickerDialog
        dialogo.updateDate(2026, 11, 16)
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        elegir(horas, R.id.spinQuimestreHoras, quimestre)
        elegir(horas, R.id.spinParcialHoras, "PRIMER PARCIAL")
        elegir(horas, R.id.spinHoras, "07:30-08:10 - PRIME-MATEMATICA")
        return horas
    }

    fun abrirRegistroHora(quimestre: String, alumno: String): AsistenciaPorHoraReg {
        val horas = elegirHora(quimestre)
        tocar(horas, R.id.listviewAlumnoHora, alumno)
        return siguiente(horas, AsistenciaPorHoraReg::class.java)
    }

    fun elegir(actividad: Activity, spinner: Int, texto: String) {
        val vista = actividad.findViewById<Spinner>(spinner)
        val posicion = (0 until vista.count).first { vista.getItemAtPosition(it) == texto }
        vista.setSelection(posicion)
        idle()
    }

    fun tocar(actividad: Activity, lista: Int, texto: String) {
        val vista = actividad.findViewById<ListView>(lista)
        shadowOf(vista).performItemClick((0 until vista.count).first { vista.getItemAtPosition(it) == texto })
        idle()
    }

    fun elementos(actividad: Activity, id: Int): List<String> {
        val vista = actividad.findViewById<android.widget.AdapterView<*>>(id)
        return (0 until vista.count).map { vista.getItemAtPosition(it).toString() }
    }

    fun pagina(actividad: Activity, id: Int): String = shadowOf(actividad.findViewById<WebView>(id)).lastLoadData.data

    fun filas(sql: String): List<List<String?>> {
        val cursor = NotesDBOpenHelper(RuntimeEnvironment.getApplication(), null).readableDatabase.rawQuery(sql, null)
        val filas = ArrayList<List<String?>>()
        while (cursor.moveToNext()) filas.add((0 until cursor.columnCount).map { cursor.getString(it) })
        cursor.close()
        return filas
    }
}
