#!/usr/bin/env python3
"""Replacement for the app's data servers and for the Places search service, which can't be had.

Data (what DataManager and TableVersionsDataManager ask, by GET or POST):
  /sl/tbl.aspx?DS=<dataset>&...           JSON {table: version}, read from the data set's TableVersions table
  /sl/GetTable.aspx?DS=<dataset>&TBL=<t>  the table's SQLite file
Places (what SearchMapResults asks):
  /maps/api/place/textsearch/xml?query=<words> in <lat>,<lon>  places whose words hold every query word, nearest first
  /maps/api/place/details/xml?reference=<ref>                   name, address, phone, location and viewport of one place
An unknown data set, table or path is answered 404. Each request is logged on standard error.

Usage: python3 stubs/server.py [port] [data folder] [places file]
(defaults 8099, stubs/data, stubs/places.json). Point the app at it with
-Dcosoccer.server=127.0.0.1:<port> -Dcosoccer.places=http://127.0.0.1:<port>."""
import json, math, os, re, sqlite3, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse
from xml.sax.saxutils import escape

HERE = os.path.dirname(os.path.abspath(__file__))
PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8099
DATA = sys.argv[2] if len(sys.argv) > 2 else os.path.join(HERE, 'data')
PLACES = json.load(open(sys.argv[3] if len(sys.argv) > 3 else os.path.join(HERE, 'places.json')))


def table_file(dataset, table):
    """The table's file, or None for a name that isn't a plain data set and table there."""
    if not re.fullmatch(r'\w+', dataset or '') or not re.fullmatch(r'\w+', table or ''):
        return None
    path = os.path.join(DATA, dataset, table + '.s3db')
    return path if os.path.isfile(path) else None


def versions(dataset):
    path = table_file(dataset, 'TableVersions')
    if not path:
        return None
    db = sqlite3.connect('file:%s?mode=ro' % path, uri=True)
    try:
        return dict(db.execute('SELECT TableName, Version FROM TableVersions'))
    finally:
        db.close()


def text_search(query):
    words, _, at = query.rpartition(' in ')
    lat, lon = (float(v) for v in at.split(','))
    wanted = words.lower().split()
    found = [p for p in PLACES if wanted and all(w in (p['name'] + ' ' + p['keywords']).lower().split() for w in wanted)]
    found.sort(key=lambda p: math.hypot(p['lat'] - lat, (p['lng'] - lon) * math.cos(math.radians(lat))))
    results = ''.join('<result><name>%s</name><reference>%s</reference></result>' % (escape(p['name']), p['reference'])
                      for p in found)
    return '<PlaceSearchResponse><status>%s</status>%s</PlaceSearchResponse>' % ('OK' if found else 'ZERO_RESULTS', results)


def details(reference):
    for p in PLACES:
        if p['reference'] == reference:
            return ('<PlaceDetailsResponse><status>OK</status><result><name>%s</name>'
                    '<formatted_phone_number>%s</formatted_phone_number><formatted_address>%s</formatted_address>'
                    '<geometry><location><lat>%s</lat><lng>%s</lng></location><viewport><southwest><lat>%s</lat><lng>%s</lng>'
                    '</southwest><northeast><lat>%s</lat><lng>%s</lng></northeast></viewport></geometry></result></PlaceDetailsResponse>'
                    % (escape(p['name']), escape(p['phone']), escape(p['address']), p['lat'], p['lng'],
                       p['lat'] - 0.001, p['lng'] - 0.001, p['lat'] + 0.001, p['lng'] + 0.001))
    return None


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        body, kind = None, 'application/octet-stream'
        if url.path == '/sl/tbl.aspx':
            v = versions(q.get('DS'))
            body, kind = (json.dumps(v).encode(), 'application/json') if v else (None, kind)
        elif url.path == '/sl/GetTable.aspx':
            path = table_file(q.get('DS'), q.get('TBL'))
            body = open(path, 'rb').read() if path else None
        elif url.path == '/maps/api/place/textsearch/xml' and ' in ' in q.get('query', ''):
            body, kind = text_search(q['query']).encode(), 'text/xml'
        elif url.path == '/maps/api/place/details/xml':
            xml = details(q.get('reference'))
            body, kind = (xml.encode(), 'text/xml') if xml else (None, kind)
        self.send_response(200 if body is not None else 404)
        self.send_header('Content-Type', kind if body is not None else 'text/plain')
        body = body if body is not None else b'not found'
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    do_POST = do_GET


if __name__ == '__main__':
    server = ThreadingHTTPServer(('127.0.0.1', PORT), Handler)
    print('serving on 127.0.0.1:%d' % server.server_address[1], flush=True)
    server.serve_forever()
