/*
 * Keeps the app's local SQLite database: it creates the schema, fills the fixed lookup tables, and
 * gives each table insert, lookup and update methods. Most add methods work the same way. They
 * fill a ContentValues, open the writable database, insert and close. Most lookup methods run a
 * query with bound arguments, read one column of the first row and return it as text, or "0" when
 * no row matches. The combo and sqlTabla methods turn arbitrary query results into spinner label
 * lists or HTML tables. Pending attendance rows have sincronizado '1' or '2'. The
 * recAtrasoFaltaCarga methods read these rows, and the sinct methods set them to 3, which hides
 * them from later loads.
 */
package com.jalrovia.notesapp

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.jalrovia.notesapp.asist.hora.HoraClase
import com.jalrovia.notesapp.asist.hora.HorarioMateria
import com.jalrovia.notesapp.asist.hora.RegAsistencia
import com.jalrovia.notesapp.asist.hora.RegistroCombo
import com.jalrovia.notesapp.asist.hora.VistaMateria
import com.jalrovia.notesapp.datos.usuario.AlumnoKot
import com.jalrovia.notesapp.datos.usuario.AtrasoFaltaKot
import com.jalrovia.notesapp.datos.usuario.CursoKot
import com.jalrovia.notesapp.datos.usuario.ParcialKot
import com.jalrovia.notesapp.datos.usuario.QuimestreKot
import com.jalrovia.notesapp.datos.usuario.TipoFaltaKot

import java.util.ArrayList

/**
 * One helper opens "notes.db" at DATABASE_VERSION; a null factory gives SQLiteDatabase its default
 * cursors, and Android calls onCreate or onUpgrade the first time a readable or writable database
 * is requested.
 */
class NotesDBOpenHelper (context: Context, factory: SQLiteDatabase.CursorFactory?) : SQLiteOpenHelper(context,
    DATABASE_NAME, factory, DATABASE_VERSION) {

    /**
     * Called only when the database file does not exist yet; it builds every DDL and seed string
     * first and only then executes them, in the order given at the end of the method.
     */
    override fun onCreate(db: SQLiteDatabase) {
        // _id is INTEGER PRIMARY KEY, so SQLite assigns it when addUsuario leaves it out; nombre
        // has no unique constraint, so two rows may share a name and the name-based lookups see
        // both.
        val CREATE_USUARIOS_TABLE = ("CREATE TABLE " + TABLA_USUARIO + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_NOMBRE + " VARCHAR(90), "
                + COLUMN_CLAVE + " VARCHAR(90), "
                + COLUMN_CODIGO + " INTEGER, "
                + COLUMN_RECORDAR + " INTEGER"
                + ")")
        // Inicio: Tabla tipo_falta

        val CREATE_TITA_TABLE = ("CREATE TABLE " + TABLA_TITA + "("
                + COL_ID_TITA + " INTEGER PRIMARY KEY,"
                + COL_SEC_TITA + " INTEGER ,"
                + COL_NOM_TITA + " VARCHAR(90) "
                + ")")
        // Fin: Tabla tipo_falta
        // INICIO DE LA TABLA PERIODO
        val CREATE_PERIODO_TABLE = ("CREATE TABLE " + TABLA_PERIODO + "("
                + COL_ID_PERIODO + " INTEGER"
                + ")")
        // FIN DE LA TABLA PERIODO
        // INICIO TABLA CURSO
        val CREATE_CURSO_TABLE = ("CREATE TABLE " + TABLA_CURSO + "("
                + COL_ID_CURSO + " INTEGER ,"
                + COL_NOM_CURSO + " VARCHAR(90), "
                + COL_PAR_CURSO + " VARCHAR(1), "
                + COL_ORD_CURSO + " INTEGER ,"
                + COL_HOR_CURSO + " INTEGER "
                + ")")
        // FIN DE LA TABLA CURSO
        // INICIO TABLA QUIMESTRE
        val CREATE_QUIMESTRE_TABLE = ("CREATE TABLE " + TABLA_QUIMESTRE + "("
                + COL_ID_QUIMESTRE + " INTEGER ,"
                + COL_NOM_QUIMESTRE + " VARCHAR(90) "
                + ")")
        // FIN DE LA TABLA QUIMESTRE
        // INICIO TABLA PARCIAL
        val CREATE_PARCIAL_TABLE = ("CREATE TABLE " + TABLA_PARCIAL + "("
                + COL_ID_PARCIAL + " INTEGER ,"
                + COL_NOM_PARCIAL + " VARCHAR(90) "
                + ")")
        // FIN DE LA TABLA PARCIAL
        //INICIO TABLA ALUMNO
        val CREATE_ALUMNO_TABLE = ("CREATE TABLE " + TABLA_ALUMNO + "("
                + COL_ID_ALUMNO  + " INTEGER PRIMARY KEY ,"
                + COL_COD_ALUMNO + " INTEGER ,"
                + COL_NO_ALUMNO + " INTEGER, "
                + COL_CUR_ALUMNO + " INTEGER, "
                + COL_NOM_ALUMNO + " VARCHAR(90), "
                + COL_EST_ALUMNO + " VARCHAR(1) "
                + ")")
        //FIN TABLA ALUMNO
        //INICIO TABLA ATRASO FALTA
        val CREATE_ATRASO_FALTA_TABLE = ("CREATE TABLE " + TABLA_ATRASO_FALTA + "("
                + COL_ID_ATRASO_FALTA  + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_A_F_QUIMESTRE + " INTEGER ,"
                + COL_A_F_PARCIAL + " INTEGER, "
                + COL_A_F_CURSO + " INTEGER, "
                + COL_A_F_ALUMNO + " INTEGER, "
                + COL_A_F_USUARIO + " INTEGER, "
                + COL_A_F_FECHA + " VARCHAR(10), "
                + COL_A_F_TIPO_A_FAL + " INTEGER, "
                + COL_A_F_FECHA_REG + " VARCHAR(20), "
                + COL_A_F_SINCRONI + " VARCHAR(1) "
                + ")")
        //FIN TABLA ATRASO FALTA
        //INICIO TABLA TIPO DE ATRASO_FALTA HORA CLASE
        var CREATE_ASIST_HORA_TABLE= ("CREATE TABLE " + TABLA_TIPO_ASIST_HORA + " ( "
                                     + COL_ID_TIPO_ASIST_HORA +" INTEGER PRIMARY KEY,"
                                     + COL_DESCRIP_ASIST_HORA + " VARCHAR(45)" +  ")")
        // Seeds the attendance-per-hour types with fixed keys 1 to 3; asistencia_hora_det stores
        // these keys in _tiah_codigo.
        val INSERT_ASIST_HORA_TABLE_1 = "INSERT INTO " + TABLA_TIPO_ASIST_HORA + " VALUES (1,'Falta Injustificada')"
        val INSERT_ASIST_HORA_TABLE_2 = "INSERT INTO " + TABLA_TIPO_ASIST_HORA + " VALUES (2,'Falta Justificada')"
        val INSERT_ASIST_HORA_TABLE_3 = "INSERT INTO " + TABLA_TIPO_ASIST_HORA + " VALUES (3,'Atraso')"
        //FIN TABLA TIPO DE ASITENCIA DE HORA
        //INICIO TABLA DÍAS DE LA SEMANA
        var CREATE_DIA_TABLE= ("CREATE TABLE " + TABLA_DIA + " ( "
                    + COL_ID_DIA +" INTEGER PRIMARY KEY,"
                    + COL_NOMBRE_DIA + " VARCHAR(45)" +  ")")
        // Day keys 1 to 7 start on Monday; buscarDiaSemana turns a key back into its name, and
        // horario_materia stores the key in _dia_codigo.
        val INSERT_DIA_TABLE_1 = "INSERT INTO " + TABLA_DIA + " VALUES (1,'LUNES')"
        val INSERT_DIA_TABLE_2 = "INSERT INTO " + TABLA_DIA + " VALUES (2,'MARTES')"
        val INSERT_DIA_TABLE_3 = "INSERT INTO " + TABLA_DIA + " VALUES (3,'MIERCOLES')"
        val INSERT_DIA_TABLE_4 = "INSERT INTO " + TABLA_DIA + " VALUES (4,'JUEVES')"
        val INSERT_DIA_TABLE_5 = "INSERT INTO " + TABLA_DIA + " VALUES (5,'VIERNES')"
        val INSERT_DIA_TABLE_6 = "INSERT INTO " + TABLA_DIA + " VALUES (6,'SABADO')"
        val INSERT_DIA_TABLE_7 = "INSERT INTO " + TABLA_DIA + " VALUES (7,'DOMINGO')"
        //FIN TABLA DÍAS DE LA SEMANA
        //INICIO TABLA HORA_CLASE
        var CREATE_HORA_CLASE_TABLE= ("CREATE TABLE " + TABLA_HORA_CLASE + " ( "
                    + COL_ID_HORA_CLASE +" INTEGER PRIMARY KEY,"
                    + COL_JOR_HORA_CLASE + " INTEGER, "
                    + COL_CIC_HORA_CLASE + " INTEGER, "
                    + COL_HI_HORA_CLASE + " time, "
                    + COL_HF_HORA_CLASE + " time "
                    +  ")")
        //FIN TABLA HORA CLASE
        //INICIO TABLA TIPO DE VISTA DE MATERIA
        var CREATE_TIPO_VISTA_TABLE= ("CREATE TABLE " + TABLA_TIPO_VISTA + " ( "
                               + COL_ID_TIPO_VISTA +" INTEGER PRIMARY KEY,"
                               + COL_DESC_TIPO_VISTA + " VARCHAR(50) "
                               +  ")")
        // The tipo_vista seeds use keys 1, 2, 3 and 5, and vista_materia refers to them through
        // its _tiva_codigo column.
        val INSERT_TIPO_VISTA_TABLE_1 = "INSERT INTO " + TABLA_TIPO_VISTA + " VALUES (1,'MANDATORIAS')"
        val INSERT_TIPO_VISTA_TABLE_2 = "INSERT INTO " + TABLA_TIPO_VISTA + " VALUES (2,'OPCIONALES')"
            val INSERT_TIPO_VISTA_TABLE_3 = "INSERT INTO " + TABLA_TIPO_VISTA + " VALUES (3,'PROYECTOS')"
            val INSERT_TIPO_VISTA_TABLE_4 = "INSERT INTO " + TABLA_TIPO_VISTA + " VALUES (5,'DESARROLLO HUMANO')"

            //FIN TABLA TIPO VISTA MATERIA
        //INICIO TABLA VISTA_MATERIA
            var CREATE_VISTA_MATERIA_TABLE= ("CREATE TABLE " + TABLA_VISTA_MATERIA + " ( "
                    + COL_ID_VISTA_MATERIA +" INTEGER PRIMARY KEY,"
                    + COL_CURSO_VISTA_MATERIA + " INTEGER, "
                    + COL_TIPO_VISTA_MATERIA + " INTEGER, "
                    + COL_NOMBRE_VISTA_MATERIA + " VARCHAR(100) "
                    +  ")")
        //FIN TABLA VISTA MATERIA
        //INICIO TABLA HORARIO DE VISTA DE MATERIA
            var CREATE_HORARIO_VISTA_MATERIA_TABLE= ("CREATE TABLE " + TABLA_HORARIO_MATERIA + " ( "
                                        + COL_ID_HORARIO_MATERIA +" INTEGER PRIMARY KEY,"
                                        + COL_DIA_HORARIO_MATERIA + " INTEGER, "
                                        + COL_HORA_HORARIO_MATERIA + " INTEGER, "
                                        + COL_VIMA_HORARIO_MATERIA + " INTEGER "
                                        +  ")")
            //FIN TABLA HORARIO DE VISTA DE MATERIA
        //INICIO TABLA: ASISTENCIA HORA DETALLE
            var CREATE_ASISTENCIA_HORA_DETALLE_TABLE= ("CREATE TABLE " + TABLA_ASIST_HORA_DET + " ( "
                    + COL_ID_ASIST_HORA_DET +" INTEGER PRIMARY KEY,"
                    + COL_AL_ASIST_HORA_DET + " INTEGER, "
                    + COL_HM_ASIST_HORA_DET + " INTEGER, "
                    + COL_TH_ASIST_HORA_DET + " INTEGER, "
                    + COL_CUR_ASIST_HORA_DET + " INTEGER, "
                    + COL_FEC_A_ASIST_HORA_DET + " DATE, "
                    + COL_FEC_RS_ASIST_HORA_DET + " DATETIME, "
                    + COL_QUIME_ASIST_HORA_DET + " INTEGER, "
                    + COL_PARCI_ASIST_HORA_DET + " INTEGER, "
                    + COL_SINCR_ASIST_HORA_DET + " INTEGER "
                    +  ")")
            //FIN TABLA: ASISTENCIA HORA DETALLE
// INICIO CREAR TABLAS
        db.execSQL(CREATE_USUARIOS_TABLE)
        // No foreign keys are declared, so the CREATE statements could run in any order; only each
        // seed INSERT depends on its own table existing.
        db.execSQL(CREATE_TITA_TABLE)
        db.execSQL(CREATE_PERIODO_TABLE)
        db.execSQL(CREATE_CURSO_TABLE)
        db.execSQL(CREATE_QUIMESTRE_TABLE)
        db.execSQL(CREATE_PARCIAL_TABLE)
        db.execSQL(CREATE_ALUMNO_TABLE)
        db.execSQL(CREATE_ATRASO_FALTA_TABLE)
        db.execSQL(CREATE_ASIST_HORA_TABLE)
        // Seed rows must come after their own CREATE TABLE. They run each time onCreate makes the tables.
        db.execSQL(INSERT_ASIST_HORA_TABLE_1)
        db.execSQL(INSERT_ASIST_HORA_TABLE_2)
        db.execSQL(INSERT_ASIST_HORA_TABLE_3)

        // The dia table is created and then filled with all seven rows in one pass, so a fresh
        // database always has every day key from 1 to 7.
        db.execSQL(CREATE_DIA_TABLE)
        db.execSQL(INSERT_DIA_TABLE_1)
        db.execSQL(INSERT_DIA_TABLE_2)
        db.execSQL(INSERT_DIA_TABLE_3)
        db.execSQL(INSERT_DIA_TABLE_4)
        db.execSQL(INSERT_DIA_TABLE_5)
        db.execSQL(INSERT_DIA_TABLE_6)
        db.execSQL(INSERT_DIA_TABLE_7)
        db.execSQL(CREATE_HORA_CLASE_TABLE)
        db.execSQL(CREATE_TIPO_VISTA_TABLE)
        db.execSQL(INSERT_TIPO_VISTA_TABLE_1)
        db.execSQL(INSERT_TIPO_VISTA_TABLE_2)
        db.execSQL(INSERT_TIPO_VISTA_TABLE_3)
        db.execSQL(INSERT_TIPO_VISTA_TABLE_4)
        db.execSQL(CREATE_VISTA_MATERIA_TABLE)
        db.execSQL(CREATE_HORARIO_VISTA_MATERIA_TABLE)
        db.execSQL(CREATE_ASISTENCIA_HORA_DETALLE_TABLE)

        }
// FIN DE LA CREACIÓN DE TABLAS

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Runs when DATABASE_VERSION is higher than the stored version. onCreate makes every table
        // anew, so every table is dropped first and all stored rows are lost.
        for (tabla in listOf(TABLA_USUARIO, TABLA_TITA, TABLA_PERIODO, TABLA_CURSO, TABLA_QUIMESTRE, TABLA_PARCIAL,
                TABLA_ALUMNO, TABLA_ATRASO_FALTA, TABLA_TIPO_ASIST_HORA, TABLA_DIA, TABLA_HORA_CLASE, TABLA_TIPO_VISTA,
                TABLA_VISTA_MATERIA, TABLA_HORARIO_MATERIA, TABLA_ASIST_HORA_DET)) {
            // IF EXISTS keeps the drop from failing when a table is missing from the stored
            // schema.
            db.execSQL("DROP TABLE IF EXISTS $tabla")
        }
        // Re-running onCreate on the same handle rebuilds the schema and writes the lookup seeds
        // again, so the seeded tables hold exactly their seed rows after an upgrade.
        onCreate(db)
    }
    // INICIO DE FUNCIONES PARA TABLA USUARIO
    // Función que inserta registro en la tabla Usuario
    fun addUsuario(name: Usuario) {
        // No _id is put, so SQLite picks the next row id; the id that insert returns, or -1 on
        // failure, is not passed back to the caller.
        val values = ContentValues()
        values.put(COLUMN_NOMBRE, name.nombre)
        values.put(COLUMN_CLAVE, name.clave)
        values.put(COLUMN_CODIGO, name.codigo)
        values.put(COLUMN_RECORDAR, name.recordar)
        val db = this.writableDatabase
        db.insert(TABLA_USUARIO, null, values)
        // Closing here means the next call to readableDatabase or writableDatabase reopens the
        // shared connection.
        db.close()
    }

    // Función que devuelve todos los registros de la tabla Usuario
    fun getAllUsuario(): Cursor{
        // The returned cursor stays bound to the open database, so the caller must read and close
        // it; the database is not closed here for the same reason.
        val db = this.readableDatabase
        val query = "SELECT * FROM $TABLA_USUARIO"
        val cursor = db.rawQuery(query, null)
        return cursor
    }

    // Función que devuelve el registro de la tabla Usuario de la persona a verificar si esta en la tabla o no
    fun buscarUsuario(paramUsua: String): Cursor{
        // Exact, case-sensitive match on nombre through a bound argument; the cursor holds _id,
        // codigo and nombre for each matching row, and is empty when the name is unknown.
        val db = this.readableDatabase
        val query = "SELECT "+ COLUMN_ID +", "+ COLUMN_CODIGO +", "+ COLUMN_NOMBRE +
                "  FROM " + TABLA_USUARIO +
                " WHERE " + COLUMN_NOMBRE + "=?"
        val cursor = db.rawQuery(query, arrayOf(paramUsua))
        return cursor
    }

    // Función que verifica si el usuario existe o no y devuelve su información si la tabla usuario
    fun validarUsuario(usuario: String, clave: String): Cursor{
        // A row comes back only when both nombre and clave match; an empty cursor is the "wrong
        // user or key" case, and the caller owns and closes the cursor.
        val db = this.readableDatabase
        val query = " SELECT "+ COLUMN_ID +", "+ COLUMN_CODIGO +", "+ COLUMN_NOMBRE +
                "   FROM " + TABLA_USUARIO +
                "  WHERE " + COLUMN_NOMBRE + "=?" +" AND  " +
                COLUMN_CLAVE +" = ?"
        val cursor = db.rawQuery(query, arrayOf(usuario, clave))
        return cursor
    }


    // Función que recupera el ID, CODIGO, NOMBRE y CLAVE de los registros cuyo Recordar tiene el valor de 1
    fun recRecordarUsuario(): Cursor{
        val db = this.readableDatabase
        // Returns every row whose recordar flag was set to 1 by actualizarEstado(true, ...),
        // including the stored clave, so callers can fill in a remembered login.
        val query = "SELECT "+ COLUMN_ID +", "+ COLUMN_CODIGO +", "+ COLUMN_NOMBRE +", "+ COLUMN_CLAVE +
                "  FROM " + TABLA_USUARIO +
                " WHERE " + COLUMN_RECORDAR + "=" + "1"
        val cursor = db.rawQuery(query, null)
        return cursor
    }

    // Función que actualiza el estado Recordar contraseña cuando ya lo marco a casilla
    fun actualizarEstado(paramEstado: Boolean, paramUsuario: String) {
        // The Boolean is turned into the 1/0 stored in recordar; it is concatenated into the SQL,
        // which is possible only because it can only be 0 or 1.
        val numRecordar = if (paramEstado) 1 else 0
        val db = this.writableDatabase
        // Updates every row whose nombre matches, so if names repeat, they all get the same flag.
        db.execSQL("UPDATE "+ TABLA_USUARIO+" SET "+COLUMN_RECORDAR+" = "+numRecordar + " WHERE "+ COLUMN_NOMBRE+"= ?", arrayOf<Any>(paramUsuario))
        db.close()
    }

    // Función que recupera la clave del usuario según su código
    fun buscarUsuarioCod(paramUsua: String): Cursor{
        val db = this.readableDatabase
        // Reads clave by codigo; codigo has INTEGER affinity, so SQLite converts a numeric text
        // argument such as "12" to 12 before comparing, and the string parameter still matches.
        val query = "SELECT "+ COLUMN_CLAVE +
                "  FROM " + TABLA_USUARIO +
                " WHERE " + COLUMN_CODIGO + "= ?"
        val cursor = db.rawQuery(query, arrayOf(paramUsua))

        return cursor
    }
    companion object {

        /**
         * Raising this number makes Android call onUpgrade, which drops and rebuilds every table
         * and loses all stored rows.
         */
        private val DATABASE_VERSION = 1
        private val DATABASE_NAME = "notes.db"

        // INICIO TABLA USUARIO
        val TABLA_USUARIO = "usuario"
        /**
         * Several tables reuse plain column names such as "_id", "nombre" and "codigo"; queries
         * that join tables must qualify a shared name or read a column that only one side has.
         */
        val COLUMN_ID = "_id"
        val COLUMN_NOMBRE = "nombre"
        val COLUMN_CLAVE = "clave"
        val COLUMN_CODIGO = "codigo"
        val COLUMN_RECORDAR = "recordar"
        // FIN DE LA TABLA USUARIO
        //INICIO TABLA TIPO FALTA
        //TITA  TIPO INASISTENCIA
        val TABLA_TITA = "tipo_falta"
        /**
         * Holds the SQLite-assigned row id; buscarTipoFalta searches by this column, while
         * addTipoFalta stores the caller's code in sec_tita.
         */
        val COL_ID_TITA = "_id"
        val COL_SEC_TITA = "sec_tita"
        val COL_NOM_TITA = "nombre"
        //FIN TABLA TIPO FALTA
        //INICIO TABLA PERIODO
        val TABLA_PERIODO = "periodo"
        /**
         * The periodo table has only this column and no key, so nothing in the table stops the
         * same period from being inserted twice.
         */
        val COL_ID_PERIODO = "codigo"
        //FIN TABLA PERIODO
        //INICIO TABLA CURSO
        val TABLA_CURSO = "curso"
        /**
         * id_curso is a plain INTEGER column, not a key; the course codes come from the caller,
         * and buscarCurso is the only check against duplicates.
         */
        val COL_ID_CURSO = "id_curso"
        val COL_NOM_CURSO = "nombre"
        val COL_PAR_CURSO = "paralelo"
        val COL_ORD_CURSO = "orden"
        val COL_HOR_CURSO = "horario"
        //FIN TABLA CURSO
        //INICIO TABLA QUIMESTRE
        val TABLA_QUIMESTRE = "quimestre"
        val COL_ID_QUIMESTRE = "id_quimestre"
        val COL_NOM_QUIMESTRE = "nombre"
        //FIN TABLA QUIMESTRE
        //INICIO TABLA ALUMNO
        val TABLA_ALUMNO = "alumno"
        /**
         * The internal row id assigned by SQLite; asistencia_hora_det and atraso_falta join on it,
         * while cod_alumno holds the student's external code.
         */
        val COL_ID_ALUMNO = "_id_alumno"
        val COL_COD_ALUMNO = "cod_alumno"
        val COL_NO_ALUMNO = "no"
        /**
         * Same name as the id_curso column of curso and vista_materia, so alumnosCurso and
         * alumnosCursoHoras can compare it with the course id from those tables.
         */
        val COL_CUR_ALUMNO = "id_curso"
        val COL_NOM_ALUMNO = "nombre"
        val COL_EST_ALUMNO = "estado"
        //FIN TABLA ALUMNO
        //INICIO TABLA PARCIAL
        val TABLA_PARCIAL = "parcial"
        val COL_ID_PARCIAL = "id_parcial"
        val COL_NOM_PARCIAL = "nombre"
        //FIN TABLA PARCIAL
        //INICIO TABLA ATRASO_FALTA (TIPO TABLA DETALLE)
        val TABLA_ATRASO_FALTA = "atraso_falta"
        /**
         * Declared AUTOINCREMENT in onCreate, so ids are never reused even after rows are deleted.
         */
        val COL_ID_ATRASO_FALTA  = "_id_atrfal"
        val COL_A_F_QUIMESTRE = "id_quimestre"
        val COL_A_F_PARCIAL = "id_parcial"
        /**
         * "_id_curso" differs from alumno's "id_curso", so in the join in recAtrasoFaltaCarga each
         * name resolves to one table.
         */
        val COL_A_F_CURSO = "_id_curso"
        val COL_A_F_ALUMNO = "_id_alumno"
        val COL_A_F_USUARIO = "_id_usuario"
        val COL_A_F_FECHA = "fecha"
        val COL_A_F_TIPO_A_FAL = "_id_tipo_falta"
        val COL_A_F_FECHA_REG = "fecha_registro"
        /**
         * Stored as VARCHAR(1); pending rows have '1' or '2' and synced rows '3', matching the
         * literals in sinctEstadoAtrasoFalta.
         */
        val COL_A_F_SINCRONI = "sincronizado"
        //FIN TABLA ATRASO_FALTA

        //INICIO TABLA TIPO_ASISTENCIA_HORA_CLASE
        val TABLA_TIPO_ASIST_HORA = "tipo_asist_hora"
        /**
         * Same name as the type column of asistencia_hora_det, so that table's _tiah_codigo holds
         * one of the seeded keys 1 to 3.
         */
        val COL_ID_TIPO_ASIST_HORA  = "_tiah_codigo"
        val COL_DESCRIP_ASIST_HORA = "descripcion"
        //FIN TABLA TIPO_ASISTENCIA_HORA_CLASE
        //INICIO TABLA DÍA
        val TABLA_DIA = "dia"
        val COL_ID_DIA  = "_dia_codigo"
        val COL_NOMBRE_DIA = "nombre"
        //FIN TABLA DÍA
        //INICIO TABLA HORA_CLASE
        val TABLA_HORA_CLASE = "hora_clase"
        /**
         * hora_i and hora_f are declared "time", and DATE and DATETIME appear in
         * asistencia_hora_det; in SQLite these get NUMERIC affinity, so text times and dates that
         * do not look like numbers are kept as text.
         */
        val COL_ID_HORA_CLASE  = "_hora_codigo"
        val COL_JOR_HORA_CLASE = "jorn_codigo"
        val COL_CIC_HORA_CLASE  = "ciclo"
        val COL_HI_HORA_CLASE  = "hora_i"
        val COL_HF_HORA_CLASE  = "hora_f"
        //FIN TABLA HORA_CLASE
        //INICIO TABLA TIPO_VISTA
        val TABLA_TIPO_VISTA = "tipo_vista"
        val COL_ID_TIPO_VISTA  = "_tiva_codigo"
        val COL_DESC_TIPO_VISTA  = "descripcion"
        //FIN TABLA TIPO_VISTA
        //INICIO TABLA VISTA_MATERIA
        val TABLA_VISTA_MATERIA = "vista_materia"
        val COL_ID_VISTA_MATERIA  = "_vima_codigo"
        val COL_CURSO_VISTA_MATERIA  = "id_curso"
        val COL_NOMBRE_VISTA_MATERIA = "nombre"
        /**
         * Shares the name "_tiva_codigo" with the key of tipo_vista, so the column links a subject
         * view to one of the seeded view types.
         */
        val COL_TIPO_VISTA_MATERIA  = "_tiva_codigo"
        //FIN TABLA VISTA_MATERIA
        //INICIO TABLA HORARIO_MATERIA
        val TABLA_HORARIO_MATERIA = "horario_materia"
        val COL_ID_HORARIO_MATERIA  = "_homa_codigo"
        /**
         * The three foreign columns reuse the key names of dia, hora_clase and vista_materia; in
         * joins with vista_materia, _vima_codigo must be table-qualified because both tables have
         * it.
         */
        val COL_DIA_HORARIO_MATERIA  = "_dia_codigo"
        val COL_HORA_HORARIO_MATERIA  = "_hora_codigo"
        val COL_VIMA_HORARIO_MATERIA  = "_vima_codigo"
        //FIN TABLA HORARIO_MATERIA
        //INICIO TABLA ASISTENCIA_HORA_DETALLE
        val TABLA_ASIST_HORA_DET = "asistencia_hora_det"
        val COL_ID_ASIST_HORA_DET  = "_ashd_codigo"
        /**
         * addHoraAsist stores the caller's alumno here, and recAtrasoFaltaCargaHoras joins it to
         * alumno._id_alumno, so the value is expected to be the internal id that idAlumno returns.
         */
        val COL_AL_ASIST_HORA_DET  = "_alum_codigo"
        val COL_HM_ASIST_HORA_DET = "_homa_codigo"
        val COL_TH_ASIST_HORA_DET  = "_tiah_codigo"
        val COL_CUR_ASIST_HORA_DET  = "_id_curso"
        val COL_FEC_A_ASIST_HORA_DET  = "fecha_asistencia"
        val COL_FEC_RS_ASIST_HORA_DET = "fecha_registro"
        val COL_PARCI_ASIST_HORA_DET  = "id_parcial"
        val COL_QUIME_ASIST_HORA_DET  = "id_quimestre"
        /**
         * Declared INTEGER here, unlike the VARCHAR flag of atraso_falta, so the '1', '2' and '3'
         * literals used against it are converted to numbers by column affinity.
         */
        val COL_SINCR_ASIST_HORA_DET  = "sincronizado"

        //FIN TABLA ASISTENCIA_HORA_DETALLE
    }
    // FIN FUNCIONES PARA TABLA USUARIO
    //INICIO FUNCIONES PARA TABLA TIPO FALTA
    // Función que devuelve la secuencia del tipo de inasistencia, o 0 si no existe
    fun buscarTipoFalta(param: String): String {
        // Finds the row by its SQLite _id and returns its sec_tita as text; a missing row and a
        // stored sec_tita of 0 both give "0".
        val db = this.readableDatabase
        val query = "SELECT * FROM "+ TABLA_TITA+" WHERE "+ COL_ID_TITA+ " = ?"
        var codigo = 0
        val cursor = db.rawQuery(query, arrayOf(param))
        if (cursor.count == 0) {
            codigo = 0
        } else {
            cursor.moveToFirst()
            codigo = cursor.getInt(cursor.getColumnIndex(COL_SEC_TITA))

        }
        cursor.close()
        return codigo.toString()
    }

    // Función que inserta registro en la tabla Tipo Falta
    fun addTipoFalta(name: TipoFaltaKot) {
        // The caller's codigo goes into sec_tita, not into _id, which SQLite assigns.
        val codigo = name.codigo
        val nombre = name.nombre
        val values = ContentValues()
        values.put(COL_SEC_TITA, codigo)
        values.put(COL_NOM_TITA, nombre)
        val db = this.writableDatabase
        db.insert(TABLA_TITA, null, values)
        db.close()
    }
    // FIN FUNCIONES PARA TABLA TIPO FALTA

    // INICIO FUNCIONES PARA TABLA PERIODO
    // Función que inserta registro en la tabla Periodo
    fun addPeriodo(periodo: String) {
        // The period text goes into an INTEGER-affinity column, so numeric text is stored as a
        // number and other text is kept as text.
        val values = ContentValues()
        values.put(COL_ID_PERIODO, periodo)
        val db = this.writableDatabase
        db.insert(TABLA_PERIODO, null, values)
        db.close()
    }

    /**
     * Works as an existence check: it returns the stored code itself when found and "0" otherwise,
     * so a period code of 0 cannot be told apart from a missing one.
     */
    fun buscarPeriodo(param: String): String {
        val db = this.readableDatabase
        val query = "SELECT * FROM "+ TABLA_PERIODO+" WHERE "+ COL_ID_PERIODO+ " = ?"
        var codigo = 0
        val cursor = db.rawQuery(query, arrayOf(param))
        if (cursor.count == 0) {
            codigo = 0
        } else {
            cursor.moveToFirst()
            codigo = cursor.getInt(cursor.getColumnIndex(COL_ID_PERIODO))

        }
        cursor.close()
        return codigo.toString()
    }
    // FIN FUNCIONES PARA TABLA PERIODO
    // INICIO FUNCIONES PARA TABLA CURSO
    // Función que inserta registro en la tabla Curso
    fun addCurso(name: CursoKot) {
        val values = ContentValues()
        values.put(COL_ID_CURSO, name.codigo)
        values.put(COL_NOM_CURSO, name.nombre)
        values.put(COL_PAR_CURSO, name.paralelo)
        values.put(COL_ORD_CURSO, name.orden)
        values.put(COL_HOR_CURSO, name.horario)
        val db = this.writableDatabase
        db.insert(TABLA_CURSO, null, values)
        db.close()
    }

    /**
     * Returns the course code when a row with that id_curso exists, otherwise "0"; calling this
     * before addCurso keeps the course list free of duplicates.
     */
    fun buscarCurso(param: String): String {
        val db = this.readableDatabase
        val query = "SELECT * FROM "+ TABLA_CURSO+" WHERE "+ COL_ID_CURSO+ " = ?"
        var codigo = 0
        val cursor = db.rawQuery(query, arrayOf(param))
        if (cursor.count == 0) {
            codigo = 0
        } else {
            cursor.moveToFirst()
            codigo = cursor.getInt(cursor.getColumnIndex(COL_ID_CURSO))

        }
        cursor.close()
        return codigo.toString()
    }

    /**
     * Matches on nombre only; if several courses share a name, for example with different paralelo
     * values, the first row SQLite returns wins, and without ORDER BY that order is not fixed.
     */
    fun buscarCursoNombre(param: String): String {
        val db = this.readableDatabase
        val query = "SELECT * FROM "+ TABLA_CURSO+" WHERE "+ COL_NOM_CURSO + "= ?"
        var codigo = 0
        val cursor = db.rawQuery(query, arrayOf(param))
        if (cursor.count == 0) {
            codigo = 0
        } else {
            cursor.moveToFirst()
            codigo = cursor.getInt(cursor.getColumnIndex(COL_ID_CURSO))

        }
        cursor.close()
        return codigo.toString()
    }
    // FIN FUNCIONES PARA TABLA CURSO
    // INICIO FUNCIONES PARA TABLA QUIMESTRE
    // Función que inserta registro en la tabla Quimestre
    fun addQuimestre(name: QuimestreKot) {
        val values = ContentValues()
        values.put(COL_ID_QUIMESTRE, name.codigo)
        values.put(COL_NOM_QUIMESTRE, name.nombre)
        val db = this.writableDatabase
        db.insert(TABLA_QUIMESTRE, null, values)
        db.close()
    }

    fun buscarQuimestre(param: String): String {
        val db = this.readableDatabase
        val query = "SELECT * FROM "+ TABLA_QUIMESTRE+" WHERE "+ COL_ID_QUIMESTRE+ " = ?"
        var codigo = 0
        val cursor = db.rawQuery(query, arrayOf(param))
        if (cursor.count == 0) {
            codigo = 0
        } else {
            cursor.moveToFirst()
            codigo = cursor.getInt(cursor.getColumnIndex(COL_ID_QUIMESTRE))

        }
        cursor.close()
        return codigo.toString()
    }
    // FIN FUNCIONES PARA TABLA QUIMESTRE
    // INICIO FUNCIONES PARA TABLA ALUMNO
    // Función que inserta registro en la tabla Alumno
    fun addAlumno(name: AlumnoKot) {
        val values = ContentValues()
        values.put(COL_COD_ALUMNO, name.codigo)
        values.put(COL_NO_ALUMNO, name.no)
        values.put(COL_CUR_ALUMNO, name.curso)
        values.put(COL_NOM_ALUMNO, name.nombre)
        values.put(COL_EST_ALUMNO, name.estado)
        val db = this.writableDatabase
        db.insert(TABLA_ALUMNO, null, values)
        db.close()
    }

    /**
     * Filters by student code and course together, because the same cod_alumno may appear in
     * different courses; the result is the code itself, or "0" when absent.
     */
    fun buscarAlumno(param: String, parCurso: String): String {
        val db = this.readableDatabase
        val query = "SELECT * FROM "+ TABLA_ALUMNO+" WHERE "+ COL_COD_ALUMNO+ " = ?  AND "+ COL_CUR_ALUMNO + " = ?"
        var codigo = 0
        val cursor = db.rawQuery(query, arrayOf(param, parCurso))
        if (cursor.count == 0) {
            codigo = 0
        } else {
            cursor.moveToFirst()
            codigo = cursor.getInt(cursor.getColumnIndex(COL_COD_ALUMNO))

        }
        cursor.close()
        return codigo.toString()
    }

    // Recupera el IDE del alumno en base al Código de Alumno
    fun idAlumno(codAlumno: String, curso: String):String {
        val db = this.readableDatabase
        val query = "SELECT * FROM "+ TABLA_ALUMNO+" WHERE "+ COL_COD_ALUMNO+ " = ?  AND "+ COL_CUR_ALUMNO + " = ?"
        var codigo = 0
        val cursor = db.rawQuery(query, arrayOf(codAlumno, curso))
        if (cursor.count == 0) {
            codigo = 0
        } else {
            cursor.moveToFirst()
            codigo = cursor.getInt(cursor.getColumnIndex(COL_ID_ALUMNO))

        }
        cursor.close()
        return codigo.toString()
    }

    /**
     * Looks a student up by exact name within a course and returns the internal _id_alumno, or
     * "0"; duplicate names in one course resolve to the first row returned.
     */
    fun buscarAlumnoNombre(param: String, parCurso: String): String {
        val db = this.readableDatabase
        val query = "SELECT * FROM "+ TABLA_ALUMNO+" WHERE "+ COL_NOM_ALUMNO+ " = ?  AND "+ COL_CUR_ALUMNO + " = ?"
        var codigo = 0
        val cursor = db.rawQuery(query, arrayOf(param, parCurso))
        if (cursor.count == 0) {
            codigo = 0
        } else {
            cursor.moveToFirst()
            codigo = cursor.getInt(cursor.getColumnIndex(COL_ID_ALUMNO))

        }
        cursor.close()
        return codigo.toString()
    }
    // FIN FUNCIONES PARA TABLA ALUMNO
    // INICIO FUNCIONES PARA TABLA PARCIAL
    // Función que inserta registro en la tabla Parcial
    fun addParcial(name: ParcialKot) {
        val values = ContentValues()
        values.put(COL_ID_PARCIAL, name.codigo)
        values.put(COL_NOM_PARCIAL, name.nombre)
        val db = this.writableDatabase
        db.insert(TABLA_PARCIAL, null, values)
        db.close()
    }

    fun buscarParcial(param: String): String {
        val db = this.readableDatabase
        val query = "SELECT * FROM "+ TABLA_PARCIAL+" WHERE "+ COL_ID_PARCIAL+ " = ?"
        var codigo = 0
        val cursor = db.rawQuery(query, arrayOf(param))
        if (cursor.count == 0) {
            codigo = 0
        } else {
            cursor.moveToFirst()
            codigo = cursor.getInt(cursor.getColumnIndex(COL_ID_PARCIAL))

        }
        cursor.close()
        return codigo.toString()
    }
    // FIN FUNCIONES PARA TABLA PARCIAL

    /** INICIO FUNCIÓN PARA RECUPERAR LAS TABLAS QUE ADMINISTRAN COMBO*/
    fun combo (titulo: String, tabla: String, campo: String, orden: String):ArrayList<String> {
        val lables = ArrayList<String>()
        val db = this.readableDatabase
        // tabla and orden are pasted into the SQL text, not bound, so they must be valid
        // identifiers or ORDER BY expressions; an empty orden leaves the query unordered.
        val query = "SELECT * FROM  " + tabla + ( if (orden.length>0) " ORDER BY  " + orden  else "")
        val cursor = db.rawQuery(query, null)
        if (cursor.count == 0) {
            lables.add("NO EXISTEN REGISTROS")
        } else {
            lables.add("SELECCIONE " + titulo)
            cursor.moveToFirst()
            do {
                // campo must be a column of tabla, otherwise getColumnIndex returns -1 and reading
                // the value fails.
                lables.add(cursor.getString(cursor.getColumnIndex(campo)))
            } while (cursor.moveToNext())

        }
        cursor.close()
        return lables
    }

    fun comboFiltro (titulo: String, tabla: String, campo: String, where: String, orden: String):ArrayList<String> {
        val lables = ArrayList<String>()
        val db = this.readableDatabase
        // where is inserted verbatim and must contain its own WHERE keyword, or be empty; DISTINCT
        // drops repeated values, so a column with values A, A, B yields header, A, B.
        val query = "SELECT DISTINCT " + campo + " FROM  " + tabla + "  " + where + "  " + ( if (orden.length>0) " ORDER BY  " + orden  else "")
        val cursor = db.rawQuery(query, null)
        if (cursor.count == 0) {
            lables.add("NO EXISTEN REGISTROS")
        } else {
            lables.add( "SELECCIONE " + titulo)
            cursor.moveToFirst()
            do {
                lables.add(cursor.getString(cursor.getColumnIndex(campo)))
            } while (cursor.moveToNext())

        }
        cursor.close()
        return lables
    }

    /**
     * Runs arbitrary SQL and takes only the first result column of each row, behind the same
     * header and empty-result entries as combo.
     */
    fun comboSql (titulo: String, sql: String):ArrayList<String> {
        val lables = ArrayList<String>()
        val db = this.readableDatabase
        val query = sql
        val cursor = db.rawQuery(query, null)
        if (cursor.count == 0) {
            lables.add("NO EXISTEN REGISTROS")
        } else {
            lables.add("SELECCIONE " + titulo)
            cursor.moveToFirst()
            do {
                lables.add(cursor.getString(0))
            } while (cursor.moveToNext())

        }
        cursor.close()
        return lables
    }
    /**
     * Fills two parallel lists: each row's column 1 goes into lables and column 0 into codigos,
     * after a first entry of "0" and the header text; rows (4,'X') and (9,'Y') give lables
     * ["0","X","Y"] and codigos [header,"4","9"].
     */
    fun comboSqlObj (titulo: String, sql: String):RegistroCombo {
        val lables = ArrayList<String>(9)
        val codigos = ArrayList<String>(9)
        val db = this.readableDatabase
        var Obj = RegistroCombo(lables, codigos)
        val query = sql
        val cursor = db.rawQuery(query, null)
        if (cursor.count == 0) {
            lables.add("0");
            codigos.add("NO EXISTEN REGISTROS")
        } else {
            lables.add("0");
            codigos.add("SELECCIONE " + titulo)
            cursor.moveToFirst()
            do {
                lables.add(cursor.getString(1))
                codigos.add(cursor.getString(0))
            } while (cursor.moveToNext())
            Obj = RegistroCombo(lables, codigos)
        }
        cursor.close()
        return Obj
    }
    /**
     * Renders a query as an HTML table: a title row spanning tituloCampo.size columns, a header
     * row, then one row per record read by position 0..n-1, so the SELECT column order must match
     * the titles.
     */
    fun sqlTabla(sql: String, tituloRep: String, tituloCampo: List<String>):String {
        var resultado = ""
        var encabeza = ""
        val db = this.readableDatabase
        val query = sql
        val cursor = db.rawQuery(query, null)
        if (cursor.count == 0) {
            resultado = "<b>NO EXISTEN REGISTROS</b>"
        } else {
            // ENCABEZADO DE LA TABLA
            encabeza = "<tr><th colspan='" + tituloCampo.size + "'>" + tituloRep + "</th></tr>"
            cursor.moveToFirst()
            var i: Int = 0;
            for (campo in tituloCampo) {
                // The counter only marks the first title, so exactly one <tr> opens before the
                // header cells and one closes after the loop.
                if (i == 0) {
                    encabeza += "<tr>"
                }
                  encabeza += "<th>" + campo + "</th>"
                i++;
            }
            encabeza +=  "</tr>"
            do {
                var ii: Int = 0;
                for (campo in tituloCampo) {
                    if (ii == 0) {
                        resultado += "<tr>"
                    }
                    // Values are read by position and concatenated as they are; a NULL column
                    // yields a null String, which Kotlin concatenation writes as "null".
                    resultado += "<td>" + cursor.getString(ii) + "</td>"
                    ii++;
                }
                resultado += "</tr>"
            } while (cursor.moveToNext())
        }
        cursor.close()
        return (   "<table border='1' id='customers'>" +  encabeza + resultado + "</table> ")
    }

    /**
     * Like sqlTabla, but the grupo column must be in the result, and the rows should be sorted by
     * it, because a group header row is written each time its value differs from the previous
     * row's.
     */
    fun sqlTablaGrupo(sql: String, tituloRep: String, tituloCampo: List<String>, grupo: String):String {
        var resultado = ""
        var encabeza = ""
        val db = this.readableDatabase
        val query = sql
        var vlrGrupo= ""

        val cursor = db.rawQuery(query, null)
        if (cursor.count == 0) {
            resultado = "<b>NO EXISTEN REGISTROS</b>"
        } else {
            // ENCABEZADO DE LA TABLA
            val tamColumna = tituloCampo.size
            encabeza = "<tr><th colspan='" + tamColumna + "'>" + tituloRep + "</th></tr>"
            cursor.moveToFirst()
            var i: Int = 0;
            for (campo in tituloCampo) {
                if (i == 0) {
                    encabeza += "<tr>"
                }
                encabeza += "<th>" + campo + "</th>"
                i++;
            }
            encabeza +=  "</tr>"
            do {
                var ii: Int = 0;
                for (campo in tituloCampo) {
                    if (ii == 0) {
                      val indice = cursor.getColumnIndex(grupo)
                      val vlrCampo = cursor.getString(indice)

                        // Nueva fila de grupo cuando cambia el valor de la columna de agrupación
                        if (vlrCampo != vlrGrupo){
                            // For group values A, A, B the output is header A, row 1, row 2,
                            // header B, row 3; with unsorted values A, B, A a second A header
                            // would appear.
                            resultado += "<tr><th colspan='" + tamColumna + "'>" + vlrCampo + "</th></tr>"
                        }
                        resultado += "<tr>"
                        vlrGrupo = vlrCampo

                    }
                    resultado += "<td>" + cursor.getString(ii) + "</td>"
                    ii++;
                }
                resultado += "</tr>"
            } while (cursor.moveToNext())
        }
        cursor.close()
        return ( "<table border='1' id='customers'>" + encabeza + resultado + "</table>")
    }

    fun alumnosCurso(curso: String):ArrayList<String> {
        val lables = ArrayList<String>()
        val db = this.readableDatabase
        // The subquery turns a course name into its id_curso; as a scalar subquery it uses only
        // the first course if the name repeats, and students come back ordered by their list
        // number no.
        val query = " SELECT * FROM " + TABLA_ALUMNO + " WHERE " + COL_CUR_ALUMNO + " =  (SELECT " + COL_ID_CURSO + " FROM  " + TABLA_CURSO + " where " + COL_NOM_CURSO + " = ?) ORDER BY " + COL_NO_ALUMNO + " "

        val cursor = db.rawQuery(query, arrayOf(curso))
        if (cursor.count == 0) {
            lables.add("NO EXISTEN REGISTROS")
        } else {
            cursor.moveToFirst()
            do {
                // Only names are returned; an empty course gives the single entry "NO EXISTEN
                // REGISTROS", and no header entry is added, unlike in the combo methods.
                lables.add(cursor.getString(cursor.getColumnIndex("nombre")))
            } while (cursor.moveToNext())

        }
        cursor.close()
        return lables
    }

    // Alumnos del curso al que pertenece el horario de materia indicado
    fun alumnosCursoHoras(horario: String):ArrayList<String> {
        val lables = ArrayList<String>()
        val db = this.readableDatabase
        // Resolves the course through the given _homa_codigo: horario_materia gives its
        // _vima_codigo, and vista_materia gives the id_curso; students are ordered by name here,
        // not by list number.
        val query = " SELECT *    FROM " + TABLA_ALUMNO + "    WHERE " + COL_CUR_ALUMNO + " = (                              SELECT  id_curso                              FROM    vista_materia,                                       horario_materia                               WHERE horario_materia._vima_codigo = vista_materia._vima_codigo\t and                                     _homa_codigo = ?) ORDER BY nombre "

        val cursor = db.rawQuery(query, arrayOf(horario))
        if (cursor.count == 0) {
            lables.add("NO EXISTEN REGISTROS")
        } else {
            cursor.moveToFirst()
            do {
                lables.add(cursor.getString(cursor.getColumnIndex("nombre")))
            } while (cursor.moveToNext())

        }
        cursor.close()
        return lables
    }

    /** FIN FUNCIÓN PARA RECUPERAR LAS TABLAS QUE ADMINISTRAN COMBO*/

    // INICIO FUNCIONES PARA TABLA ATRASO_FALTA
    // Función que inserta registro en la tabla Atraso Falta
    fun addAtrasoFalta(name: AtrasoFaltaKot) {
        // _id_atrfal is left out so AUTOINCREMENT assigns it; the caller's sincromizado value goes
        // into sincronizado as given.
        val values = ContentValues()
        values.put(COL_A_F_QUIMESTRE, name.quimestre)
        values.put(COL_A_F_PARCIAL, name.parcial)
        values.put(COL_A_F_CURSO, name.curso)
        values.put(COL_A_F_ALUMNO, name.alumno)
        values.put(COL_A_F_USUARIO, name.usuario)
        values.put(COL_A_F_FECHA, name.fecha)
        values.put(COL_A_F_TIPO_A_FAL, name.tipo)
        values.put(COL_A_F_FECHA_REG, name.fechaReg)
        values.put(COL_A_F_SINCRONI, name.sincromizado)
        val db = this.writableDatabase
        db.insert(TABLA_ATRASO_FALTA, null, values)
        db.close()
    }

    /**
     * The array order must stay quimestre, parcial, curso, alumno, fecha to match the five
     * placeholders shared by buscarAtrasoFalta, recAtrasoFalta and recAtrasoFaltaEst.
     */
    private fun atrasoFaltaArgs(param: AtrasoFaltaKot): Array<String> =
        arrayOf(param.quimestre.toString(), param.parcial.toString(), param.curso.toString(),
            param.alumno.toString(), param.fecha.toString())

    /**
     * Identifies a daily record by quimestre, parcial, course, student and date, and returns its
     * _id_atrfal; assigned ids start at 1, so "0" means no record for that day.
     */
    fun buscarAtrasoFalta(param: AtrasoFaltaKot): String {
        val db = this.readableDatabase
        val query = " SELECT *" +
                 "  FROM " + TABLA_ATRASO_FALTA +
                "  WHERE " + COL_A_F_QUIMESTRE + "  = ?" +
                "  AND         " + COL_A_F_PARCIAL + "    = ?" +
                "  AND         " + COL_A_F_CURSO + "      = ?" +
                "  AND         " + COL_A_F_ALUMNO + "     = ?" +
                "  AND         " + COL_A_F_FECHA + "      = ?"

        var codigo = 0
        val cursor = db.rawQuery(query, atrasoFaltaArgs(param))
        if (cursor.count == 0) {
            codigo = 0
        } else {
            cursor.moveToFirst()
            codigo = cursor.getInt(cursor.getColumnIndex(COL_ID_ATRASO_FALTA))

        }
        cursor.close()
        return codigo.toString()
    }

    /**
     * Same match as buscarAtrasoFalta, but returns the stored _id_tipo_falta; "0" covers both no
     * record and a stored type of 0.
     */
    fun recAtrasoFalta(param: AtrasoFaltaKot): String {
        val db = this.readableDatabase
        val query = " SELECT *" +
                "  FROM " + TABLA_ATRASO_FALTA +
                "  WHERE " + COL_A_F_QUIMESTRE + "  = ?" +
                "  AND         " + COL_A_F_PARCIAL + "    = ?" +
                "  AND         " + COL_A_F_CURSO + "      = ?" +
                "  AND         " + COL_A_F_ALUMNO + "     = ?" +
                "  AND         " + COL_A_F_FECHA + "      = ?"

        var codigo = 0
        val cursor = db.rawQuery(query, atrasoFaltaArgs(param))
        if (cursor.count == 0) {
            codigo = 0
        } else {
            cursor.moveToFirst()
            codigo = cursor.getInt(cursor.getColumnIndex(COL_A_F_TIPO_A_FAL))

        }
        cursor.close()
        return codigo.toString()
    }
    /**
     * Reads the VARCHAR sincronizado flag with getInt, so a stored '1' comes back as 1 and then as
     * "1"; no match also gives "0".
     */
    fun recAtrasoFaltaEst(param: AtrasoFaltaKot): String {
        val db = this.readableDatabase
        val query = " SELECT *" +
                "  FROM " + TABLA_ATRASO_FALTA +
                "  WHERE " + COL_A_F_QUIMESTRE + "  = ?" +
                "  AND         " + COL_A_F_PARCIAL + "    = ?" +
                "  AND         " + COL_A_F_CURSO + "      = ?" +
                "  AND         " + COL_A_F_ALUMNO + "     = ?" +
                "  AND         " + COL_A_F_FECHA + "      = ?"

        var codigo = 0
        val cursor = db.rawQuery(query, atrasoFaltaArgs(param))
        if (cursor.count == 0) {
            codigo = 0
        } else {
            cursor.moveToFirst()
            codigo = cursor.getInt(cursor.getColumnIndex(COL_A_F_SINCRONI))

        }
        cursor.close()
        return codigo.toString()
    }
    // Función que actualiza el tipo y el estado de sincronización de un registro de atraso/falta
    fun actEstadoAtrasoFalta(codigo: String, parametro: String, estado_sinc: String){
        // Changes the absence type and the sync flag of one row in a single statement; the bound
        // order is type, flag, then row id.
        val db = this.writableDatabase
        db.execSQL("UPDATE "+ TABLA_ATRASO_FALTA+
                " SET "+COL_A_F_TIPO_A_FAL+" = ?, " + COL_A_F_SINCRONI+ " = ?"+
                "  WHERE "+ COL_ID_ATRASO_FALTA +"= ?",
                arrayOf<Any>(parametro, estado_sinc, codigo)
        )
       db.close()
    }

    // Función que marca como sincronizados (3) los registros pendientes (1, 2)
    fun sinctEstadoAtrasoFalta(){
        // Moves every pending row, with flag '1' or '2', to '3' in one statement, after which
        // recAtrasoFaltaCarga no longer returns them.
        val db = this.writableDatabase
        db.execSQL("UPDATE "+ TABLA_ATRASO_FALTA+
                " SET    "+ COL_A_F_SINCRONI +" = '3'" +
                "  WHERE  "+ COL_A_F_SINCRONI+ " in  ('1','2')",
                )
        db.close()
    }

    fun recAtrasoFaltaCarga(): ArrayList<AtrasoFaltaKot> {
        val lables = ArrayList<AtrasoFaltaKot>()
        val db = this.readableDatabase
        // An inner join, so only records whose _id_alumno matches a student row are loaded; both
        // tables have _id_alumno, but the join makes the two values equal.
        val query = " SELECT *" +
                "  FROM atraso_falta, alumno" +
                "  WHERE atraso_falta._id_alumno = alumno._id_alumno" +
                "  AND      sincronizado IN ('1','2')"
         val cursor = db.rawQuery(query, null)
        // The placeholder returned when nothing is pending carries the message in sincromizado and
        // tipo 1, so callers must check for it instead of treating it as a real record.
        val lst = AtrasoFaltaKot(0, 0, 0, 0, 0, 0, "", 1, "", "")

        if (cursor.count == 0) {
            lst.sincromizado = "NO EXISTEN REGISTROS PARA MOSTRAR"
            lables.add(lst)
            cursor.close()
            return lables
        } else {
            cursor.moveToFirst()

            do {
                val atrlst = AtrasoFaltaKot(0, 0, 0, 0, 0, 0, "", 0, "", "")
                atrlst.codigo = cursor.getInt(cursor.getColumnIndex("_id_atrfal"))
                atrlst.quimestre = cursor.getInt(cursor.getColumnIndex("id_quimestre"))
                atrlst.parcial = cursor.getInt(cursor.getColumnIndex("id_parcial"))
                atrlst.curso = cursor.getInt(cursor.getColumnIndex("_id_curso"))
                // The loaded record carries the student's external cod_alumno from the join, not
                // the internal _id_alumno stored in atraso_falta.
                atrlst.alumno = cursor.getInt(cursor.getColumnIndex("cod_alumno"))
                atrlst.usuario = cursor.getInt(cursor.getColumnIndex("_id_usuario"))
                // If the column is NULL, getString returns null and Kotlin's toString on it gives
                // the text "null".
                atrlst.fecha = cursor.getString(cursor.getColumnIndex("fecha")).toString()
                atrlst.tipo = cursor.getInt(cursor.getColumnIndex("_id_tipo_falta"))
                atrlst.fechaReg = cursor.getString(cursor.getColumnIndex("fecha_registro")).toString()
                atrlst.sincromizado = cursor.getString(cursor.getColumnIndex("sincronizado")).toString()
                lables.add(atrlst)
               } while (cursor.moveToNext())
        }
        cursor.close()
        return lables
    }

    // FIN FUNCIONES PARA TABLA ATRASO_FALTA

    // INICIO FUNCIONES PARA TABLA HORA_CLASE
    fun buscarHoraClase(param: HoraClase): String {
        // Used to test whether a class hour with the caller's code already exists: it returns that
        // code, or "0".
        val db = this.readableDatabase
        val query = " SELECT *" +
                "  FROM " + TABLA_HORA_CLASE +
                "  WHERE " + COL_ID_HORA_CLASE + "  = ?"
        var codigo = 0
        val cursor = db.rawQuery(query, arrayOf(param.codigo))
        if (cursor.count == 0) {
            codigo = 0
        } else {
            cursor.moveToFirst()
            codigo = cursor.getInt(cursor.getColumnIndex(COL_ID_HORA_CLASE))

        }
        cursor.close()
        return codigo.toString()
    }

    fun addHoraClase(name: HoraClase) {
        val values = ContentValues()
        // The key comes from the caller, so a second insert with the same codigo breaks the
        // primary key; SQLiteDatabase.insert then returns -1 instead of throwing. toInt throws on
        // non-numeric text.
        values.put(COL_ID_HORA_CLASE, name.codigo.toInt())
        values.put(COL_JOR_HORA_CLASE, name.jornada.toInt())
        values.put(COL_CIC_HORA_CLASE, name.ciclo)
        values.put(COL_HI_HORA_CLASE, name.hora_i)
        values.put(COL_HF_HORA_CLASE, name.hora_f)
        val db = this.writableDatabase
        db.insert(TABLA_HORA_CLASE, null, values)
        db.close()
    }
    // FIN FUNCIONES PARA TABLA HORA_CLASE

    // INICIO FUNCIONES PARA TABLA VISTA_MATERIA
    fun buscarVistaMateria(param: VistaMateria): String {
        // Existence check for a subject view by its _vima_codigo: it returns the code, or "0" when
        // absent.
        val db = this.readableDatabase
        val query = " SELECT *" +
                "  FROM " + TABLA_VISTA_MATERIA +
                "  WHERE " + COL_ID_VISTA_MATERIA + "  = ?"
        var codigo = 0
        val cursor = db.rawQuery(query, arrayOf(param.codigo))
        if (cursor.count == 0) {
            codigo = 0
        } else {
            cursor.moveToFirst()
            codigo = cursor.getInt(cursor.getColumnIndex(COL_ID_VISTA_MATERIA))

        }
        cursor.close()
        return codigo.toString()
    }

    fun addVistaMateria(name: VistaMateria) {
        val values = ContentValues()
        // All numeric fields come in as text and are converted with toInt, so non-numeric text
        // throws before the database is opened.
        values.put(COL_ID_VISTA_MATERIA, name.codigo.toInt())
        values.put(COL_CURSO_VISTA_MATERIA, name.curso.toInt())
        values.put(COL_NOMBRE_VISTA_MATERIA, name.nombre)
        values.put(COL_TIPO_VISTA_MATERIA, name.tipo.toInt())

        val db = this.writableDatabase
        db.insert(TABLA_VISTA_MATERIA, null, values)
        db.close()
    }
    // FIN FUNCIONES PARA TABLA VISTA_MATERIA

    // INICIO FUNCIONES PARA TABLA HORARIO DE MATERIA
    fun buscarHorarioMateria(param: HorarioMateria): String {
        // Existence check for a schedule slot: it returns its _homa_codigo when present, or "0".
        val db = this.readableDatabase
        val query = " SELECT *" +
                "  FROM " + TABLA_HORARIO_MATERIA +
                "  WHERE " + COL_ID_HORARIO_MATERIA + "  = ?"

        var codigo = 0
        val cursor = db.rawQuery(query, arrayOf(param.codigo))
        if (cursor.count == 0) {
            codigo = 0
        } else {
            cursor.moveToFirst()
            codigo = cursor.getInt(cursor.getColumnIndex(COL_ID_HORARIO_MATERIA))

        }
        cursor.close()
        return codigo.toString()
    }

    fun addHorarioMateria(name: HorarioMateria ) {
        val values = ContentValues()
        // The slot key and the day, hour and view references are all taken from the caller; the
        // day is expected to be one of the seeded keys 1 to 7.
        values.put(COL_ID_HORARIO_MATERIA, name.codigo.toInt())
        values.put(COL_DIA_HORARIO_MATERIA, name.dia.toInt())
        values.put(COL_HORA_HORARIO_MATERIA, name.hora.toInt())
        values.put(COL_VIMA_HORARIO_MATERIA, name.vima.toInt())
        val db = this.writableDatabase
        db.insert(TABLA_HORARIO_MATERIA, null, values)
        db.close()
    }

    fun buscarDiaSemana(param: Int): String {
        val db = this.readableDatabase
        // param is an Int, so it is concatenated rather than bound; 1 gives the seeded 'LUNES',
        // and 0 or 8 give "DIA NO ENCONTRADO".
        val query = " SELECT  "+ COL_NOMBRE_DIA+"  FROM " + TABLA_DIA +
                "  WHERE " + COL_ID_DIA + "  = " + param
        var dia = ""
        val cursor = db.rawQuery(query, null)
        if (cursor.count == 0) {
            dia = "DIA NO ENCONTRADO"
        } else {
            cursor.moveToFirst()
            dia = cursor.getString(0)

        }
        cursor.close()
        return dia
    }
    // FIN FUNCIONES PARA TABLA HORARIO DE MATERIA


    // INICIO FUNCIONES PARA TABLA ASISTENCIA_HORA_DETALLE
     fun addHoraAsist(name: RegAsistencia ) {
        // _ashd_codigo is left out, so SQLite assigns the row id; fechaAsist and fechaReg are
        // stored as given, while the other fields must be numeric text or toInt throws.
        val values = ContentValues()
         values.put(COL_AL_ASIST_HORA_DET, name.alumno.toInt())
         values.put(COL_HM_ASIST_HORA_DET, name.hora.toInt())
         values.put(COL_TH_ASIST_HORA_DET, name.tipo.toInt())
         values.put(COL_CUR_ASIST_HORA_DET, name.curso.toInt())
         values.put(COL_FEC_A_ASIST_HORA_DET, name.fechaAsist)
         values.put(COL_FEC_RS_ASIST_HORA_DET, name.fechaReg)
         values.put(COL_QUIME_ASIST_HORA_DET, name.quimestre.toInt())
         values.put(COL_PARCI_ASIST_HORA_DET, name.parcial.toInt())
        values.put(COL_SINCR_ASIST_HORA_DET, name.sincronizado.toInt())
        val db = this.writableDatabase
        db.insert(TABLA_ASIST_HORA_DET, null, values)
        db.close()
    }

    fun buscarCursoVistaMateria(param: String): String {
        val db = this.readableDatabase
        // The same horario_materia to vista_materia join as in alumnosCursoHoras; it returns the
        // course id for a schedule slot as text, or "0". The newlines are only whitespace in the
        // SQL.
        val query = " SELECT id_curso" +
                "\n"  +
                " FROM vista_materia," +
                "\n" +
                "      horario_materia" +
                "\n" +
                "  WHERE horario_materia._vima_codigo = vista_materia._vima_codigo and" +
                "\n" +
                "      _homa_codigo =  ?"


       var codigo = 0
        val cursor = db.rawQuery(query, arrayOf(param))
        if (cursor.count == 0) {
            codigo = 0
        } else {
            cursor.moveToFirst()
            codigo = cursor.getInt(0)

        }
        cursor.close()
        return codigo.toString()

    }

    /**
     * Finds the hourly record for one student, slot, date, quimestre and parcial, and returns a
     * new RegAsistencia holding only its id, type and sync flag plus the caller's alumno; a
     * missing record gives "0" for all three.
     */
    fun buscarAsistenciaHora(param: RegAsistencia): RegAsistencia {

        var codigo = 0
        var tipo = 0
        var sincronizado = 0
        val db = this.readableDatabase
        val query = " select _ashd_codigo, _tiah_codigo, sincronizado  from asistencia_hora_det " +
                "  where _alum_codigo   =   ?" +
                " and _homa_codigo      =   ?" +
                " and fecha_asistencia  =   ?" +
                " and id_quimestre      =   ?" +
                " and id_parcial        =   ?"

        // Only the first 10 characters of fechaAsist are compared, so they must match the stored
        // fecha_asistencia exactly; subSequence throws if the text is shorter, and a null
        // fechaAsist becomes the string "null".
        val cursor = db.rawQuery(query, arrayOf(param.alumno.toString(), param.hora.toString(),
            param.fechaAsist?.subSequence(0, 10).toString(), param.quimestre.toString(), param.parcial.toString()))
        if (cursor.count == 0) {
            codigo = 0
            tipo = 0
            sincronizado = 0
        } else {
            cursor.moveToFirst()
            codigo = cursor.getInt(0)
            tipo = cursor.getInt(1)
            sincronizado = cursor.getInt(2)
        }

        val RegRet = RegAsistencia(codigo.toString(), param.alumno.toString(), "", tipo.toString(), "", "", "", "", "", sincronizado.toString())
        cursor.close()
        return RegRet
    }

     // Función que actualiza el tipo y el estado de sincronización de un registro de asistencia por hora
    fun actEstadoAtrasoFaltaHora(codigo: String, parametro: String, estado_sinc: String){
        // Same two-field update as actEstadoAtrasoFalta, but on asistencia_hora_det: the bound
        // order is type, flag, row id.
        val db = this.writableDatabase
        db.execSQL(" UPDATE "+ TABLA_ASIST_HORA_DET +
                "  SET "+COL_TH_ASIST_HORA_DET+" = ?" +
                ", "+ COL_SINCR_ASIST_HORA_DET +" = ?"+
                "   WHERE "+ COL_ID_ASIST_HORA_DET +"= ?",
                arrayOf<Any>(parametro, estado_sinc, codigo) )
        db.close()
    }

    fun recAtrasoFaltaCargaHoras(): ArrayList<RegAsistencia> {
        val lables = ArrayList<RegAsistencia>()
        val db = this.readableDatabase
        // The join keeps only rows whose _alum_codigo is an existing alumno._id_alumno;
        // sincronizado is INTEGER here, so the '1' and '2' literals are converted and match the
        // stored 1 and 2.
        val query = " SELECT *" +
                "  FROM asistencia_hora_det, alumno" +
                "  WHERE alumno._id_alumno = asistencia_hora_det._alum_codigo" +
                "  AND       sincronizado IN ('1','2')"
        val cursor = db.rawQuery(query, null)
        // Like recAtrasoFaltaCarga, it returns one placeholder holding the message in sincronizado
        // when nothing is pending.
        val lst = RegAsistencia("", "", "", "", "", "", "", "", "", "")

        if (cursor.count == 0) {
            lst.sincronizado = "NO EXISTEN REGISTROS PARA MOSTRAR"
            lables.add(lst)
            cursor.close()
            return lables
        } else {
            cursor.moveToFirst()

            do {
                val atrlst = RegAsistencia("", "", "", "", "", "", "", "", "", "")
                atrlst.codigo = cursor.getString(cursor.getColumnIndex("_ashd_codigo")).toString()
                atrlst.quimestre = cursor.getString(cursor.getColumnIndex("id_quimestre")).toString()
                atrlst.parcial = cursor.getString(cursor.getColumnIndex("id_parcial")).toString()
                atrlst.curso = cursor.getString(cursor.getColumnIndex("_id_curso")).toString()


                // The student is reported by the external cod_alumno from the join, although the
                // table itself stores the internal id.
                atrlst.alumno = cursor.getString(cursor.getColumnIndex("cod_alumno")).toString()
                atrlst.hora = cursor.getString(cursor.getColumnIndex("_homa_codigo")).toString()
                atrlst.fechaAsist = cursor.getString(cursor.getColumnIndex("fecha_asistencia")).toString()
                // The type is read as an int and turned back into text, so a NULL type becomes "0"
                // instead of "null".
                atrlst.tipo = cursor.getInt(cursor.getColumnIndex("_tiah_codigo")).toString()
                atrlst.fechaReg = cursor.getString(cursor.getColumnIndex("fecha_registro")).toString()
                atrlst.sincronizado = cursor.getString(cursor.getColumnIndex("sincronizado")).toString()
                lables.add(atrlst)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return lables
    }


    // Función que marca como sincronizados (3) los registros pendientes (1, 2)
    fun sinctEstadoAtrasoFaltaHoras(){
        // Sets every pending hourly row to 3; after this, recAtrasoFaltaCargaHoras returns only
        // its placeholder until new rows with flag 1 or 2 are added.
        val db = this.writableDatabase
        db.execSQL("UPDATE "+ TABLA_ASIST_HORA_DET+
                " SET    "+ COL_SINCR_ASIST_HORA_DET +" = '3'" +
                "  WHERE  "+ COL_SINCR_ASIST_HORA_DET+ " in  ('1','2')",
        )
        db.close()
    }

    // FIN FUNCIONES PARA TABLA ASISTENCIA_HORA_DETALLE


}
